/*
 * Callbacks for like and unlike results. The success methods carry the post's view holder and its
 * PostDto_v1_1, while the failure methods carry nothing.
 */
package com.obtenex.suspension_trainer.listener;

import android.support.annotation.Nullable;

import com.obtenex.suspension_trainer.viewholder.ExpandedCommentsViewHolder;
import com.obtenex.suspension_trainer.viewholder.TopicPostGroupViewHolder;
import com.velvotor.webservice.dto.CommentDto;
import com.velvotor.webservice.dto.PostDto_v1_1;

public interface LikeListener {
    /**
     * The comment view holder and CommentDto are nullable, so implementations of both success
     * methods must cope with either being null.
     */
    void onLiked(TopicPostGroupViewHolder holder, PostDto_v1_1 posts, @Nullable ExpandedCommentsViewHolder commentsViewHolder, @Nullable CommentDto commentDto);

    void onUnliked(TopicPostGroupViewHolder holder, PostDto_v1_1 posts, @Nullable ExpandedCommentsViewHolder commentsViewHolder, @Nullable CommentDto commentDto);

    void onUnlikeFailed();

    void onLikeFailed();
}
