/*
 * Holds the views of one post row so an adapter can fill them without repeated lookups: header,
 * author picture, name, subject, body, time, like and comment buttons with their counts, and a
 * media area with image, progress bar, play icon and a "view more" text. The listener constructor
 * chains to the plain one, then stores the listener in the inherited mClickListener and makes the
 * holder itself the row's click handler. The expand-state flags are kept only for the expandable
 * list library, which writes them and reads them back.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;

public class TopicPostGroupViewHolder extends ObtenexViewHolderBase implements ExpandableItemViewHolder{

    public TextView mFeedHeader;
    public ImageView mProfilePic;
    public TextView mNameAndCategory;
    public TextView mPostSubject;
    public TextView mPostBody;
    public TextView mTimeDisplay;
    public ImageView mLikePostButton;
    public ImageView mCommentPostButton;
    public ImageView mMoreOptions;
    public TextView mLikeCount;
    public TextView mDash;
    public TextView mCommentsCount;
    public TextView mCategoryText;
    public RelativeLayout mLikeCountLayout;
    public RelativeLayout mCommentCountLayout;

    public ImageView mIconImage;
    public ImageView mPostImage;
    public ProgressBar mProgressBar;
    public RelativeLayout mMediaContainer;
    public ImageView mPlayButton;
    public TextView mViewMore;
    /**
     * Starts at 0 and is only stored and returned here; its meaning belongs to the expandable list
     * library.
     */
    private int mExpandStateFlags;


    public TopicPostGroupViewHolder(View itemView) {
        super(itemView);

        // Each lookup casts the view found under the id, so a layout whose view under an id has
        // another type throws ClassCastException here, and a missing id leaves the field null.
        mFeedHeader = (TextView) itemView.findViewById(R.id.feed_header);
        mProfilePic = (ImageView) itemView.findViewById(R.id.profile_pic);
        mNameAndCategory = (TextView) itemView.findViewById(R.id.name_and_category);
        mPostSubject = (TextView) itemView.findViewById(R.id.post_subject);
        mPostBody = (TextView) itemView.findViewById(R.id.post_body);
        mTimeDisplay = (TextView) itemView.findViewById(R.id.time_display);
        mLikePostButton = (ImageView) itemView.findViewById(R.id.like_button);
        mCommentPostButton = (ImageView) itemView.findViewById(R.id.comments_button);
        mMoreOptions = (ImageView) itemView.findViewById(R.id.more_options);
        mLikeCount = (TextView) itemView.findViewById(R.id.like_count);
        mDash = (TextView) itemView.findViewById(R.id.dash);
        mCommentsCount = (TextView) itemView.findViewById(R.id.comments_count);
        mLikeCountLayout = (RelativeLayout) itemView.findViewById(R.id.like_count_layout);
        mCommentCountLayout = (RelativeLayout) itemView.findViewById(R.id.comments_count_layout);

        mIconImage = (ImageView)itemView.findViewById(R.id.topic_icon);
        mPostImage = (ImageView)itemView.findViewById(R.id.post_image);
        mProgressBar = (ProgressBar)itemView.findViewById(R.id.post_image_progress);
        mMediaContainer = (RelativeLayout)itemView.findViewById(R.id.media_container);
        mPlayButton = (ImageView)itemView.findViewById(R.id.play_icon);
        mViewMore = (TextView)itemView.findViewById(R.id.view_more);
    }

    /**
     * Only this form registers a click handler; a holder built with the one-argument constructor
     * reacts to no row taps through itself.
     */
    public TopicPostGroupViewHolder(View itemView, OnItemClicked clickListener) {
        this(itemView);
        mClickListener = clickListener;
        // The holder is the handler, so the base class's onClick decides how the tap reaches
        // mClickListener.
        itemView.setOnClickListener(this);
    }

    @Override
    public void setExpandStateFlags(int flags) {
        mExpandStateFlags = flags;
    }

    @Override
    public int getExpandStateFlags() {
        return mExpandStateFlags;
    }

}
