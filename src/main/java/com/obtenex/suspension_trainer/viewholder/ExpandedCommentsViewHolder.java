/*
 * Holds the views of an expandable comment block: the first comment's picture, author, time,
 * options and like controls, plus a load-more bar. It keeps the expand-state flags that the
 * expandable RecyclerView library writes and reads through its holder interface.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;

public class ExpandedCommentsViewHolder extends ObtenexViewHolderBase implements ExpandableItemViewHolder {

    /**
     * Only stored and returned here; the library decides what the bits mean.
     */
    private int mExpandStateFlags;

    public ImageView mFirstProfilePic;
    public TextView mFirstCommentator;
    public TextView mFirstCommentTime;
    public ImageView mFirstCommentMoreOptions;
    public ImageView mLikeFirstCommentPic;
    public TextView mFirstCommentLikeCount;
    /**
     * The constructor does not fill this, so it stays null until it is assigned from outside.
     */
    public String mCommentId;
    public TextView mLoadMoreBar;


    public ExpandedCommentsViewHolder(View itemView) {
        super(itemView);
        this.mFirstProfilePic = (ImageView) itemView.findViewById(R.id.comment_profile_pic_first);
        this.mFirstCommentator = (TextView) itemView.findViewById(R.id.commentator_name_first);
        this.mFirstCommentTime = (TextView) itemView.findViewById(R.id.comment_time_first);
        this.mFirstCommentMoreOptions = (ImageView) itemView.findViewById(R.id.more_options_first);
        this.mLikeFirstCommentPic = (ImageView) itemView.findViewById(R.id.like_comment_first);
        this.mFirstCommentLikeCount = (TextView) itemView.findViewById(R.id.like_count_first);
        this.mLoadMoreBar = (TextView) itemView.findViewById(R.id.load_more_bar);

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
