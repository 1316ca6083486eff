package com.obtenex.suspension_trainer.helper;

import android.content.Context;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.PostDto_v1_1;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Wraps the post and comment calls of the Obtenex API. Each public method builds a new
 * RestAdapter from api_url and calls a Retrofit interface that returns Response, so the request
 * runs synchronously and blocks the calling thread.
 */
public class CreatePostHelper  {
	private final Logger mLogger = LoggerFactory.getLogger("c.g.w.helper");

	/**
	 * Both headers name the versioned post media type, so the request body and the expected reply
	 * use the same representation.
	 */
	interface ObtenexCreateNewPost {
		@Headers({
				"Accept: application/vnd.obtenex.post-v1+json; level=1",
				"Content-Type: application/vnd.obtenex.post-v1+json; level=1"
		})
		@POST("/v1/posts/")
		Response createNewPost(@Body PostDto_v1_1 newPost);
	}

	interface ObtenexFlagPostInappropriate {
		@POST("/v1/posts/{post_id}/inappropriate/")
		Response flagPost(@Path("post_id") String postID);
	}
	
	interface ObtenexFlagCommentInappropriate {
		@POST("/v1/posts/{post_id}/comments/{comment_id}/inappropriate/")
		Response flagComment(@Path("post_id") String postID, @Path("comment_id") String commentID);
	}

	interface ObtenexDeleteComment {
		@DELETE("/v1/posts/{post_id}/comments/{comment_id}")
		Response deleteCommentFromServer(@Path("post_id") String postID, @Path("comment_id") String commentID);
	}

	interface ObtenexDeletePost {
		@DELETE("/v1/posts/{post_id}")
		Response deletePostFromServer(@Path("post_id") String postID);
	}

	/**
	 * Holds the post built by the most recent createNewPost call; each call replaces it.
	 */
	PostDto_v1_1 mNewPost = null;
	private Context mAppContext;

	public CreatePostHelper(Context appContext) {
		mAppContext = appContext;
	}

	// if returns true create post success
	// if returns false create post failed
	public boolean createNewPost(String subject, String body, String topicRef, String postPicRef, String youTubeVideoId) {
		String url = mAppContext.getString(R.string.api_url);

		RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(url).build();

		createNewPostObject(subject, body, topicRef, postPicRef, youTubeVideoId);

		// create a service with hooks to the Obtenex API endpoints for Post operations
		ObtenexCreateNewPost postResource = restAdapter.create(ObtenexCreateNewPost.class);
		boolean returnValue = false;

		try {
			// Retrofit throws RetrofitError for non-2xx statuses and network failures, so only 2xx
			// responses reach this check; a 2xx other than 200, 201 or 204 returns false.
			Response response = postResource.createNewPost(mNewPost);
			if(response.getStatus() == 200 || response.getStatus() == 201 || response.getStatus() == 204)
				returnValue = true;
		}
		catch (RetrofitError error) {
			mLogger.error("Failed to create new Post");
			// Errors are logged and rethrown, not turned into false, so callers must catch
			// RetrofitError as well as check the result.
			throw error;
		}
		catch (Exception e) {
			mLogger.error("Failed to create new Post");
			throw e;
		}

		return returnValue;
	}

	// if returns true post action success
	// if returns false post action failed
	public boolean takePostAction(String postRef, boolean delete) {
		String url = mAppContext.getString(R.string.api_url);

		RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(url).build();
		boolean returnValue = false;

		if (delete) {
			// create a service with hooks to the Obtenex API endpoints for Post operations
			ObtenexDeletePost deletePost = restAdapter.create(ObtenexDeletePost.class);

			try {
				// The path takes the id that Utils.getIdFromUrl extracts from postRef, not postRef
				// itself.
				Response response = deletePost.deletePostFromServer(Utils.getIdFromUrl(postRef));
				if(response.getStatus() == 200 || response.getStatus() == 201 || response.getStatus() == 204)
					returnValue = true;
			}
			catch (RetrofitError error) {
				mLogger.error("Failed to create new Post");
				throw error;
			}
			catch (Exception e) {
				mLogger.error("Failed to create new Post");
				throw e;
			}
		}
		else {
			// create a service with hooks to the Obtenex API endpoints for Post operations
			ObtenexFlagPostInappropriate postAction = restAdapter.create(ObtenexFlagPostInappropriate.class);

			try {
				Response response = postAction.flagPost(Utils.getIdFromUrl(postRef));
				if(response.getStatus() == 200 || response.getStatus() == 201 || response.getStatus() == 204)
					returnValue = true;
			}
			catch (RetrofitError error) {
				mLogger.error("Failed to create new Post");
				throw error;
			}
			catch (Exception e) {
				mLogger.error("Failed to create new Post");
				throw e;
			}
		}

		return returnValue;
	}

	// if returns true comment action success
	// if returns false comment action failed
	public boolean takeCommentAction(String postRef, String commentId, boolean delete) {
		String url = mAppContext.getString(R.string.api_url);

		RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(url).build();
		boolean returnValue = false;

		if (delete) {
			// create a service with hooks to the Obtenex API endpoints for Comment operations
			ObtenexDeleteComment commentAction = restAdapter.create(ObtenexDeleteComment.class);

			try {
				// Only postRef goes through Utils.getIdFromUrl; commentId is placed in the path
				// unchanged.
				Response response = commentAction.deleteCommentFromServer(Utils.getIdFromUrl(postRef), commentId);
				if(response.getStatus() == 200 || response.getStatus() == 201 || response.getStatus() == 204)
					returnValue = true;
			}
			catch (RetrofitError error) {
				mLogger.error("Failed to create new Post");
				throw error;
			}
			catch (Exception e) {
				mLogger.error("Failed to create new Post");
				throw e;
			}
		}
		else {
			// create a service with hooks to the Obtenex API endpoints for Comment operations
			ObtenexFlagCommentInappropriate commentAction = restAdapter.create(ObtenexFlagCommentInappropriate.class);

			try {
				Response response = commentAction.flagComment(Utils.getIdFromUrl(postRef), commentId);
				if(response.getStatus() == 200 || response.getStatus() == 201 || response.getStatus() == 204)
					returnValue = true;
			}
			catch (RetrofitError error) {
				mLogger.error("Failed to create new Post");
				throw error;
			}
			catch (Exception e) {
				mLogger.error("Failed to create new Post");
				throw e;
			}
		}

		return returnValue;
	}

	/**
	 * A post carries at most one attachment: when both postPicRef and youTubeVideoId are non-null,
	 * only the image is set, and neither is set when both are null. The post is always sent with a
	 * null self reference and not flagged inappropriate.
	 */
	private void createNewPostObject(String subject, String body, String topicRef, String postPicRef, String youTubeVideoId) {
		mNewPost = new PostDto_v1_1();

		mNewPost.setSelfRef(null);
		mNewPost.setSubject(subject);
		mNewPost.setBody(body);
		mNewPost.setUserRef(F7Manager.PrefsHelper.getUserRef()); // logged in user
		mNewPost.setTopicRef(topicRef);
		mNewPost.setInappropriate(false);
		if(postPicRef != null)
			mNewPost.setImageRef(postPicRef);
		else if(youTubeVideoId != null)
			mNewPost.setYouTubeVideoId(youTubeVideoId);
	}
}
