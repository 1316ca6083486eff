/*
 * Wraps the server's post, comment and social feed endpoints and keeps a disk copy of the most
 * recent social feed. Each request method builds a new Retrofit RestAdapter from the api_url
 * string resource, creates a proxy from one of the nested interfaces and calls it synchronously,
 * so the calling thread blocks until the response arrives. Failures are logged and rethrown.
 * getSocialFeeds passes each non-null feed to saveSocialFeedsToFile, and getSavedSocialFeeds
 * rebuilds a feed from that file. createNewComment fills the shared mNewComment field through
 * createNewCommentObject before sending it as the POST body.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.Context;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.exception.AllTopicsDataLoadException;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.CommentDto;
import com.velvotor.webservice.dto.CommentsDto;
import com.velvotor.webservice.dto.PostDto_v1_1;
import com.velvotor.webservice.dto.PostsDto_v1_1;
import com.velvotor.webservice.dto.SocialFeedDto_v1_1;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public class TopicPostsHelper {

    /**
     * getSavedSocialFeeds looks up these three keys in the JSON that Gson wrote for
     * SocialFeedDto_v1_1, so each must equal the name of the matching serialized field.
     */
    private static final String SOCIAL_FEED_USERS_ARRAY_NAME = "users";

    /**
     * Query values are kept as strings because the Retrofit interfaces declare every query
     * parameter as String.
     */
    private static String SOCIAL_FEED_SIZE = "10";

    private static final String SOCIAL_FEEDS_POSTS_ARRAY_NAME = "posts";
    private static final String SOCIAL_FEEDS_TOPICS_ARRAY_NAME = "topics";
    /**
     * ALL_POSTS_COMMENT_SIZE is the number of comments requested with each post in list calls.
     * SINGLE_POST_COMMENT_SIZE serves as both the comment count for a single post and the page
     * size for getNextComments.
     */
    public static String ALL_POSTS_COMMENT_SIZE = "2";
    public static String SINGLE_POST_COMMENT_SIZE = "10";
    private static String DEFAULT_PAGE_SIZE = "10";
    /**
     * Name of the cache file under the app's internal files directory, rewritten on each
     * successful social feed fetch.
     */
    private static final String SOCIAL_FEEDS_FILE = "social_feeds_file";
    private final Logger mLogger = LoggerFactory.getLogger("c.g.w.helper");
    private Context mAppContext;
    /**
     * Holds the latest page returned by getPosts and is replaced on every call.
     */
    private PostsDto_v1_1 mFirstTenPostList = null;
    /**
     * Rebuilt by createNewCommentObject on each createNewComment call and then sent as the request
     * body.
     */
    private CommentDto mNewComment = null;

    public TopicPostsHelper(Context appContext) {
        mAppContext = appContext;
    }

    //Hit social feeds api
    public SocialFeedDto_v1_1 getSocialFeeds(String offset) {

        // The user id is taken from the stored user ref through Utils.getIdFromUrl, while offset
        // is passed to the server unchanged.
        try {
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(mAppContext.getString(R.string.api_url)).build();
            ObtenexGetSocialFeeds firstTenPosts = restAdapter.create(ObtenexGetSocialFeeds.class);
            SocialFeedDto_v1_1 feed = firstTenPosts.listPosts(Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef()), SOCIAL_FEED_SIZE, offset, ALL_POSTS_COMMENT_SIZE);

            // Only a non-null feed is cached, so a failed or empty request leaves the previous
            // file in place.
            if (feed != null) {
                saveSocialFeedsToFile(feed);
            }

            return feed;
        } catch (RetrofitError e) {
            Response errResponse = e.getResponse();
            mLogger.error("Exception in finding Social Feeds: " + e + "--" + errResponse);
            if (errResponse != null) {
                mLogger.error("Exception Response : " + errResponse.toString());

                // Only errors that carry a response are recorded for analytics. For example,
                // status 204 records SOCIAL_FEED_204, while 404 or 503 records SOCIAL_FEED_500.
                // Errors with no response, such as a lost connection, record nothing.
                if (errResponse.getStatus() < 400) {
                    F7Manager.AnalyticsHelper.registerSplashError(AnalyticsHelper.SplashErrorType.SOCIAL_FEED_204);
                } else {
                    F7Manager.AnalyticsHelper.registerSplashError(AnalyticsHelper.SplashErrorType.SOCIAL_FEED_500);
                }
            }
            throw e;
        } catch (Exception e) {
            mLogger.error("Exception Response : " + e.getMessage());
            // Rethrowing a plain Exception compiles without a throws clause because nothing in the
            // try block can throw a checked exception.
            throw e;
        }
    }

    //Hit posts api
    public List<PostDto_v1_1> getPosts(String topicId, String offset) {

        try {
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(mAppContext.getString(R.string.api_url)).build();
            ObtenexFindPosts firstTenPosts = restAdapter.create(ObtenexFindPosts.class);
            // The topic ref is reduced to an id for the path, but the user ref is sent whole as
            // the user query value.
            mFirstTenPostList = firstTenPosts.listPosts(Utils.getIdFromUrl(topicId), DEFAULT_PAGE_SIZE, offset, ALL_POSTS_COMMENT_SIZE, F7Manager.PrefsHelper.getUserRef());
            return mFirstTenPostList.getElements();
        } catch (RetrofitError e) {
            Response errResponse = e.getResponse();
            mLogger.error("Exception in finding Posts: " + e + "--" + errResponse);
            if (errResponse != null) {
                mLogger.error("Exception Response : " + errResponse.toString());
            }
            throw e;
        } catch (Exception e) {
            mLogger.error("Exception Response : " + e.getMessage());
            throw e;
        }
    }

    //Hit user posts api
    public List<PostDto_v1_1> getUserPosts(String userId) {

        try {
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(mAppContext.getString(R.string.api_url)).build();
            ObtenexFindUserPosts userPosts = restAdapter.create(ObtenexFindUserPosts.class);
            // userId goes into the path unchanged. page_size and offset are null, and Retrofit 1
            // leaves null query parameters out of the URL.
            return userPosts.listUserPosts(userId, null, null, ALL_POSTS_COMMENT_SIZE).getElements();
        } catch (RetrofitError e) {
            Response errResponse = e.getResponse();
            mLogger.error("Exception in finding Posts: " + e + "--" + errResponse);
            if (errResponse != null) {
                mLogger.error("Exception Response : " + errResponse.toString());
            }
            throw e;
        } catch (Exception e) {
            mLogger.error("Exception Response : " + e.getMessage());
            throw e;
        }
    }
    
    //Hit single post api
    public PostDto_v1_1 getSinglePost(String postId) {

        try {
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(mAppContext.getString(R.string.api_url)).build();
            ObtenexFindSinglePost singlePost = restAdapter.create(ObtenexFindSinglePost.class);
            // Requests the post with up to SINGLE_POST_COMMENT_SIZE comments. The post ref is
            // reduced to an id and the user ref is sent whole.
            return singlePost.getSinglePost(Utils.getIdFromUrl(postId), SINGLE_POST_COMMENT_SIZE, F7Manager.PrefsHelper.getUserRef());
        } catch (RetrofitError e) {
            Response errResponse = e.getResponse();
            mLogger.error("Exception in finding Single Post: " + e + "--" + errResponse);
            if (errResponse != null) {
                mLogger.error("Exception Response : " + errResponse.toString());
            }
            throw e;
        } catch (Exception e) {
            mLogger.error("Exception Response : " + e.getMessage());
            throw e;
        }
    }

    //Hit another api to load comments on demand
    public List<CommentDto> getNextComments(String postRef, String offset) {

        try {
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(mAppContext.getString(R.string.api_url)).build();
            ObtenexFindNextComments nextComments = restAdapter.create(ObtenexFindNextComments.class);
            // Requests one page of SINGLE_POST_COMMENT_SIZE comments, starting at the given
            // offset.
            CommentsDto commentsDto = nextComments.getNextComments(Utils.getIdFromUrl(postRef), SINGLE_POST_COMMENT_SIZE, offset, F7Manager.PrefsHelper.getUserRef());

            return commentsDto.getElements();
        } catch (RetrofitError e) {
            Response errResponse = e.getResponse();
            mLogger.error("Exception in finding Next Comments: " + e + "--" + errResponse);
            if (errResponse != null) {
                mLogger.error("Exception Response : " + errResponse.toString());
            }
            throw e;
        } catch (Exception e) {
            mLogger.error("Exception Response : " + e.getMessage());
            throw e;
        }
    }

    //POST comment API
    public CommentDto createNewComment(String comment, String postId) {
        // The adapter and proxy are built outside the try, so a failure there reaches the caller
        // without being logged.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(mAppContext.getString(R.string.api_url)).build();

        //set all new comment data
        createNewCommentObject(comment);

        ObtenexPostComment postComment = restAdapter.create(ObtenexPostComment.class);

        try {
            CommentDto commentDto = postComment.createNewComment(Utils.getIdFromUrl(postId), mNewComment);
            return commentDto;
        } catch (RetrofitError retrofitError) {
            mLogger.error("Failed to create new Post");
            throw retrofitError;
        } catch (Exception exception) {
            mLogger.error("Failed to create new Post");
            throw exception;
        }
    }

    //Storing total social feed object in a file
    public void saveSocialFeedsToFile(SocialFeedDto_v1_1 feeds) {

        try {
            // Gson turns the feed into a JSON string, and that String is written with Java object
            // serialization. The file therefore holds a serialized String, which
            // getSavedSocialFeeds reads back with readObject. Opening the FileOutputStream empties
            // any existing file, and an IOException is only printed, so the caller never learns
            // that a save failed.
            File file = new File(mAppContext.getFilesDir(), SOCIAL_FEEDS_FILE);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                ObjectOutputStream oos = new ObjectOutputStream(fos);

                oos.writeObject(new Gson().toJson(feeds));
                oos.flush();
                oos.close();
            } finally {
                // Closing fos in finally releases the file even when creating or writing the
                // ObjectOutputStream throws.
                fos.close();
            }
        } catch (IOException io) {
            System.out.println(io.toString());
        }
    }

    //Getting total social feed object from file
    public SocialFeedDto_v1_1 getSavedSocialFeeds() {

        FileInputStream fis = null;
        try {
            // A missing file raises FileNotFoundException, which is an IOException and is
            // therefore reported as AllTopicsDataLoadException with ErrorType OTHER.
            final File file = new File(mAppContext.getFilesDir(), SOCIAL_FEEDS_FILE);

            fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            JsonParser parser = new JsonParser();
            JsonObject feedObject = parser.parse((String) ois.readObject()).getAsJsonObject();
            JsonArray postsArray = feedObject.getAsJsonArray(SOCIAL_FEEDS_POSTS_ARRAY_NAME);
            JsonArray topicsArray = feedObject.getAsJsonArray(SOCIAL_FEEDS_TOPICS_ARRAY_NAME);
            JsonArray userArray = feedObject.getAsJsonArray(SOCIAL_FEED_USERS_ARRAY_NAME);

            List<PostDto_v1_1> postList = new ArrayList<>();
            PostDto_v1_1 postDto;
            Gson gson = new Gson();
            // Each array is rebuilt element by element into its DTO type, and the list keeps the
            // order stored in the file.
            for(JsonElement obj : postsArray) {
                postDto = gson.fromJson(obj, PostDto_v1_1.class);
                postList.add(postDto);
            }

            List<SocialFeedDto_v1_1.TopicDeepDto> topicList = new ArrayList<>();
            SocialFeedDto_v1_1.TopicDeepDto topicDeepDto;
            Gson gson1 = new Gson();
            for(JsonElement obj : topicsArray) {
                topicDeepDto = gson1.fromJson(obj, SocialFeedDto_v1_1.TopicDeepDto.class);
                topicList.add(topicDeepDto);
            }

            List<SocialFeedDto_v1_1.UserDeepDto> userDeepList = new ArrayList<>();
            SocialFeedDto_v1_1.UserDeepDto userDeepDto;
            Gson gson2 = new Gson();
            for(JsonElement obj : userArray) {
                userDeepDto = gson2.fromJson(obj, SocialFeedDto_v1_1.UserDeepDto.class);
                userDeepList.add(userDeepDto);
            }

            // The fourth constructor argument is not read from the file; an empty string is passed
            // for it.
            SocialFeedDto_v1_1 objectFromfile = new SocialFeedDto_v1_1(topicList, postList,userDeepList,"");

            fis.close();
            ois.close();

            mLogger.debug("TopicsHelper.getSavedAllTopics: finished loading All Topics from disk");
            return objectFromfile;
        }catch (ClassNotFoundException ex) {
            // readObject can throw ClassNotFoundException, which is wrapped in the same exception
            // type used for I/O failures.
            throw new AllTopicsDataLoadException(ex, AllTopicsDataLoadException.ErrorType.OTHER);
        } catch (IOException io) {
            System.out.println(io.toString());
            throw new AllTopicsDataLoadException(io, AllTopicsDataLoadException.ErrorType.OTHER);
        } finally {
            // The finally block closes fis on every path, including when parsing throws before the
            // explicit close calls are reached.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    //Setting data in CommentDto to POST a new comment
    private void createNewCommentObject(String comment) {
                // Replaces any earlier comment object with a new one that holds the text and the
                // current user ref.
                mNewComment = new CommentDto();
                mNewComment.setComment(comment);
                mNewComment.setUserRef(F7Manager.PrefsHelper.getUserRef());
    }

    /**
     * Each nested interface describes one endpoint for Retrofit. The annotations supply the
     * method, the path with its placeholders and the Accept or Content-Type media types.
     */
    interface ObtenexPostComment {
        @Headers({"Accept: application/vnd.obtenex.comment-v1+json; level=0",
                "Content-Type: application/vnd.obtenex.comment-v1+json; level=0"})
        @POST("/v1/posts/{post_id}/comments/")
        CommentDto createNewComment(@Path("post_id") String user_id,
                                    @Body CommentDto comment);
    }

    interface ObtenexFindPosts {
        @GET("/v1/topics/{topic_id}/posts/")
        @Headers("Accept: application/vnd.obtenex.posts-v1+json; level=1")
        PostsDto_v1_1  listPosts(@Path("topic_id") String topic_id, @Query("page_size") String page_size, @Query("offset") String offset, @Query("comment_size") String comment_size,@Query("user") String user_ref);
    }

    interface ObtenexFindUserPosts {
        @GET("/v1/users/{user}/posts/")
        @Headers("Accept: application/vnd.obtenex.posts-v1+json; level=1")
        PostsDto_v1_1 listUserPosts(@Path("user") String user_ref,
                                  @Query("page_size") String page_size,
                                  @Query("offset") String offset,
                                  @Query("comment_size") String comment_size);
        
    }

    /**
     * The path has no trailing slash, unlike the other endpoints in this class.
     */
    interface ObtenexFindSinglePost {
        @GET("/v1/posts/{post_id}")
        @Headers("Accept: application/vnd.obtenex.post-v1+json; level=1")
        PostDto_v1_1 getSinglePost(@Path("post_id") String post_id, @Query("comment_size") String comment_size, @Query("user") String user_ref);
    }

    interface ObtenexFindNextComments {
        @GET("/v1/posts/{post_id}/comments/")
        @Headers("Accept: application/vnd.obtenex.comments-v1+json; level=0")
        CommentsDto getNextComments(@Path("post_id") String post_id, @Query("page_size") String page_size, @Query("offset") String offset, @Query("user") String user_ref);
    }

    interface ObtenexGetSocialFeeds {
        @GET("/v1/users/{user_id}/social_feeds/")
        @Headers({"Accept: application/vnd.obtenex.social-feed-v1+json; level=1",
                "Content-Type: application/vnd.obtenex.social-feed-v1+json; level=1"})
        SocialFeedDto_v1_1 listPosts(@Path("user_id") String user_id, @Query("page_size") String page_size, @Query("offset") String offset, @Query("comment_size") String comment_size);
    }
}
