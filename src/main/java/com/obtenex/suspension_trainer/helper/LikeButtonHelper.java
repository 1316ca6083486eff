/*
 * Updates like state on screen and in the DTO after a like or unlike, for either a post row or the
 * first comment of an expanded comment view, choosing between them by whether the post view holder
 * is null. The count text is rewritten from its current displayed value rather than from the DTO.
 */
package com.obtenex.suspension_trainer.helper;

import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.viewholder.ExpandedCommentsViewHolder;
import com.obtenex.suspension_trainer.viewholder.TopicPostGroupViewHolder;
import com.velvotor.webservice.dto.CommentDto;
import com.velvotor.webservice.dto.PostDto_v1_1;

public class LikeButtonHelper {

    /**
     * Reads the number before the first space, adds update, and rewrites the text with the
     * matching singular or plural word. Example: "1 like" plus 1 gives "2 likes", "2 likes" minus
     * 1 gives "1 like", and a bare "0" plus 1 gives "1" because no second word exists to replace.
     * A non-numeric first token makes Integer.decode throw NumberFormatException.
     */
    public static void updateLikeCount(TextView countText, Integer update){
        String delims = " ";
        String[] parse = countText.getText().toString().split(delims);
        Integer updateValue = Integer.decode(parse[0]) + update;
        String updateString = updateValue.toString();
        String likes;
        if (updateValue != 1){
            likes = "likes";
        }
        else{
            likes = "like";
        }
        // Each word after the number is replaced by the chosen form, so the number of words in the
        // text is kept.
        for (int i = 1; i < parse.length; i++){
            updateString += " " + likes;
        }
        countText.setText(updateString);
    }

    /**
     * A non-null viewHolder selects the post branch using postDto; otherwise commentsViewHolder
     * and commentDto must be non-null. The DTO count changes only when the view's count text is
     * non-null, keeping text and DTO in step.
     */
    public static void onLiked(TopicPostGroupViewHolder viewHolder, PostDto_v1_1 postDto, ExpandedCommentsViewHolder commentsViewHolder, CommentDto commentDto){
        if (viewHolder != null){
            postDto.setUserLiked(true);
            viewHolder.mLikePostButton.setImageResource(R.drawable.like_active);
            if (viewHolder.mLikeCount.getText() != null){
                LikeButtonHelper.updateLikeCount(viewHolder.mLikeCount, 1);
                postDto.setLikeCount(postDto.getLikeCount() + 1);
            }
        }
        else{
            commentDto.setUserLiked(true);
            commentsViewHolder.mLikeFirstCommentPic.setImageResource(R.drawable.like_smaller_active);
            if (commentsViewHolder.mFirstCommentLikeCount.getText() != null){
                LikeButtonHelper.updateLikeCount(commentsViewHolder.mFirstCommentLikeCount, 1);
                commentDto.setLikeCount(commentDto.getLikeCount() + 1);
            }
        }
    }

    /**
     * Mirror of onLiked: clears the liked flag, sets the inactive icon and subtracts one from both
     * text and DTO.
     */
    public static void onUnliked(TopicPostGroupViewHolder viewHolder, PostDto_v1_1 postDto, ExpandedCommentsViewHolder commentsViewHolder, CommentDto commentDto){
        if (viewHolder != null){
            postDto.setUserLiked(false);
            viewHolder.mLikePostButton.setImageResource(R.drawable.like);
            if (viewHolder.mLikeCount.getText() != null){
                LikeButtonHelper.updateLikeCount(viewHolder.mLikeCount, -1);
                postDto.setLikeCount(postDto.getLikeCount() - 1);
            }
        }
        else{
            commentDto.setUserLiked(false);
            commentsViewHolder.mLikeFirstCommentPic.setImageResource(R.drawable.like_smaller);
            if (commentsViewHolder.mFirstCommentLikeCount.getText() != null){
                LikeButtonHelper.updateLikeCount(commentsViewHolder.mFirstCommentLikeCount, -1);
                commentDto.setLikeCount(commentDto.getLikeCount() - 1);
            }
        }
    }

}
