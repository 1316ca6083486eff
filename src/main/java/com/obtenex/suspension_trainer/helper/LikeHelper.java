/*
 * Calls the web service's like endpoints for posts and comments through Retrofit, building a new
 * RestAdapter from the api_url string resource on every call. Like and unlike requests run
 * asynchronously and report through a LikeListener. On success the listener gets the view holder
 * and DTO in the same argument order as LikeButtonHelper.onLiked, with the unused post or comment
 * pair null, and on failure it gets onLikeFailed or onUnlikeFailed. Listing likers is synchronous
 * and returns the list directly. The current user is identified by the user reference from
 * F7Manager.PrefsHelper.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.Context;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.listener.LikeListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.viewholder.ExpandedCommentsViewHolder;
import com.obtenex.suspension_trainer.viewholder.TopicPostGroupViewHolder;
import com.velvotor.webservice.dto.CommentDto;
import com.velvotor.webservice.dto.LikeDto;
import com.velvotor.webservice.dto.LikesDto;
import com.velvotor.webservice.dto.PostDto_v1_1;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

public class LikeHelper {

    /**
     * All messages, success ones included, are written at error level to this named logger.
     */
    private final Logger mLogger = LoggerFactory.getLogger("c.g.w.helper");
    /**
     * Used only to read the api_url string resource.
     */
    private Context mAppContext;

    public LikeHelper(Context appContext){
        mAppContext = appContext;
    }

    /**
     * Like requests POST a LikeDto to the likes collection; unlike requests DELETE the like
     * identified by the user id in the path.
     */
    interface ObtenexLikePost {
        @Headers({"Accept: application/vnd.obtenex.like-v1+json; level=0",
                "Content-Type: application/vnd.obtenex.like-v1+json; level=0"})
        @POST("/v1/posts/{post_id}/likes/")
        void likePost(@Path("post_id") String postId, @Body LikeDto likeDto, Callback<LikeDto> callback);
    }
    interface ObtenexLikeComment {
        @Headers({"Accept: application/vnd.obtenex.like-v1+json; level=0",
                "Content-Type: application/vnd.obtenex.like-v1+json; level=0"})
        @POST("/v1/posts/{post_id}/comments/{comment_id}/likes/")
        void likeComment(@Path("post_id") String postId, @Path("comment_id") String commentId, @Body LikeDto likeDto, Callback<LikeDto> callback);
    }

    /**
     * The callbacks ignore the response body, which is typed only as Object.
     */
    interface ObtenexUnlikePost {
        @DELETE("/v1/posts/{post_id}/likes/{user_id}")
        void unlikePost(@Path("post_id") String postId, @Path("user_id") String UserId, Callback<Object> callback);
    }
    interface ObtenexUnlikeComment {
        @DELETE("/v1/posts/{post_id}/comments/{comment_id}/likes/{user_id}")
        void unlikeComment(@Path("post_id") String postId, @Path("comment_id") String commentId, @Path("user_id") String userId, Callback<Object> callback);
    }

    /**
     * These liker lookups are synchronous and block the calling thread until the response arrives,
     * so getAllLikersList blocks its caller.
     */
    interface ObtenexFindLikers {
        @GET("/v1/posts/{post_id}/likes/")
        @Headers({"Accept: application/vnd.obtenex.likes-v1+json; level=0"})
        LikesDto listLikers(@Path("post_id") String postId);
    }
    interface ObtenexFindCommentLikers {
        @GET("/v1/posts/{post_id}/comments/{comment_id}/likes/")
        @Headers({"Accept: application/vnd.obtenex.likes-v1+json; level=0"})
        LikesDto listLikers(@Path("post_id") String postId, @Path("comment_id") String commentId);
    }

    /**
     * Lists the likers of a post when commentId is null, otherwise of that comment. postId is
     * reduced to its id by Utils.getIdFromUrl, while commentId is used as given. Any failure,
     * including a RetrofitError or a null response body, is logged and gives a null return rather
     * than an empty list.
     */
    public List<LikeDto> getAllLikersList(String postId, String commentId) {
        List<LikeDto> likeDtoList = null;
        try {
            RestAdapter restAdapter = new RestAdapter.Builder().
                    setEndpoint(mAppContext.getString(R.string.api_url)).
                    build();
            LikesDto likersList;
            if(commentId == null) {
                ObtenexFindLikers postLikeResource = restAdapter.create(ObtenexFindLikers.class);
                likersList = postLikeResource.listLikers(Utils.getIdFromUrl(postId));
            } else {
                ObtenexFindCommentLikers commentLikeResource = restAdapter.create(ObtenexFindCommentLikers.class);
                likersList = commentLikeResource.listLikers(Utils.getIdFromUrl(postId), commentId);
            }
            likeDtoList = likersList.getElements();
        } catch (RetrofitError e) {
            // The response can be null, for example on a network error with no HTTP reply, hence
            // the check below.
            Response errResponse = e.getResponse();
            mLogger.error("Exception in finding Likers: " + e + "--" + errResponse);
            if (errResponse != null){
                mLogger.error("Exception Response : " + errResponse.toString());
            }
        }
        catch(Exception e) {
            mLogger.error("Exception Response : " + e.getMessage());
        }
        return likeDtoList;
    }


    /**
     * Sends a like from the current user for postId, which goes into the path unchanged. The call
     * returns immediately, and Retrofit on Android delivers the callback on the main thread, where
     * the listener can update views.
     */
    public void likePost(String postId, final LikeListener listener, final TopicPostGroupViewHolder viewHolder, final PostDto_v1_1 postDto){
        try{
            // calling webservice in the background
            RestAdapter restAdapter = new RestAdapter.Builder().
                    setEndpoint(mAppContext.getString(R.string.api_url)).
                    build();
            ObtenexLikePost likePostResource = restAdapter.create(ObtenexLikePost.class);
            // The LikeDto carries only the user reference; its other three fields are null.
            likePostResource.likePost(postId, new LikeDto(F7Manager.PrefsHelper.getUserRef(), null, null, null), new Callback<LikeDto>() {
                @Override
                public void success(LikeDto likeDto, Response response) {
                    mLogger.error("POST LIKED");
                    // Only likes are recorded in analytics; the unlike paths register no event.
                    F7Manager.AnalyticsHelper.registerSocialEvent(AnalyticsHelper.SocialEventType.LIKED);
                    // The comment arguments are null, so a listener following
                    // LikeButtonHelper.onLiked takes the post branch.
                    listener.onLiked(viewHolder, postDto, null, null);
                }

                @Override
                public void failure(RetrofitError error) {
                    mLogger.error("POST LIKE FAILED");
                    listener.onLikeFailed();
                }
            });
        }
        catch (RetrofitError e ){
            mLogger.error(e.toString());
        }
    }
    /**
     * Deletes the current user's like on postId; the user id is cut from the stored user reference
     * by Utils.getIdFromUrl, while postId is used as given.
     */
    public void unlikePost(String postId, final LikeListener listener, final TopicPostGroupViewHolder viewHolder, final PostDto_v1_1 postDto){
        try{
            // calling webservice in the background
            RestAdapter restAdapter = new RestAdapter.Builder().
                    setEndpoint(mAppContext.getString(R.string.api_url)).
                    build();
            ObtenexUnlikePost unlikePostResource = restAdapter.create(ObtenexUnlikePost.class);
            unlikePostResource.unlikePost(postId, Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef()), new Callback<Object>() {
                @Override
                public void success(Object object, Response response) {
                    mLogger.error("POST UNLIKED");
                    listener.onUnliked(viewHolder, postDto, null, null);
                }
                @Override
                public void failure(RetrofitError error) {
                    mLogger.error("POST UNLIKE FAILED");
                    listener.onUnlikeFailed();
                }
            });
        }
        catch (RetrofitError e ){
            mLogger.error(e.toString());
        }
    }


    /**
     * Same flow as likePost, but for commentId under postId, both placed in the path unchanged.
     */
    public void likeComment(String postId, String commentId, final LikeListener listener, final ExpandedCommentsViewHolder viewHolder, final CommentDto commentDto){
        try{
            // calling webservice in the background
            RestAdapter restAdapter = new RestAdapter.Builder().
                    setEndpoint(mAppContext.getString(R.string.api_url)).
                    build();
            ObtenexLikeComment likeCommentResource = restAdapter.create(ObtenexLikeComment.class);
            likeCommentResource.likeComment(postId, commentId, new LikeDto(F7Manager.PrefsHelper.getUserRef(), null, null, null), new Callback<LikeDto>() {
                @Override
                public void success(LikeDto likeDto, Response response) {
                    mLogger.error("COMMENT LIKED");
                    F7Manager.AnalyticsHelper.registerSocialEvent(AnalyticsHelper.SocialEventType.LIKED);
                    // The post arguments are null, so a listener following
                    // LikeButtonHelper.onLiked takes the comment branch.
                    listener.onLiked(null, null, viewHolder, commentDto);
                }
                @Override
                public void failure(RetrofitError error) {
                    mLogger.error("COMMENT LIKE FAILED");
                    listener.onLikeFailed();
                }
            });
        }
        catch (RetrofitError e ){
            mLogger.error(e.toString());
        }
    }
    /**
     * Same flow as unlikePost for a comment; on success the listener gets null post arguments plus
     * the comment view holder and DTO.
     */
    public void unlikeComment(String postId, String commentId, final LikeListener listener, final ExpandedCommentsViewHolder viewHolder, final CommentDto commentDto){
        try{
            // calling webservice in the background
            RestAdapter restAdapter = new RestAdapter.Builder().
                    setEndpoint(mAppContext.getString(R.string.api_url)).
                    build();
            ObtenexUnlikeComment unlikeCommentResource = restAdapter.create(ObtenexUnlikeComment.class);
            unlikeCommentResource.unlikeComment(postId, commentId, Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef()), new Callback<Object>() {
                @Override
                public void success(Object object, Response response) {
                    mLogger.error("COMMENT UNLIKED");
                    listener.onUnliked(null, null, viewHolder, commentDto);
                }
                @Override
                public void failure(RetrofitError error) {
                    mLogger.error("COMMENT UNLIKE FAILED");
                    listener.onUnlikeFailed();
                }
            });
        }
        catch (RetrofitError e ){
            mLogger.error(e.toString());
        }
    }

}
