/*
 * Caches the views of one locker room item and routes taps on four of its controls to a listener
 * that has one method per control. It uses the base constructor that attaches no listener to the
 * row itself, so a tap elsewhere on the row reports nothing. Only the open-web area, the email
 * image, the add-to-favorites image and the load-more text are wired, each to this holder's
 * onClick.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

@SuppressWarnings("unused")
public class LockerRoomViewHolder extends ObtenexViewHolderBase {

    /**
     * Looked up here but given no click listener.
     */
    public final View mContainer;
    public final TextView mTxtGroup;
    public final TextView mTxtName;
    public final RelativeLayout mContainerOpenWeb;
    public final ImageView mTxtEmailMe;
    public final ImageView mImgPhoto;
    public final ImageView mCategoryImg;
    public final ImageView mAddFav;
    public final FrameLayout mContainerLoadMore;

    /**
     * May be null; onClick then ignores every tap.
     */
    private final OnButtonClicked mButtonClickListener;

    public LockerRoomViewHolder(View itemView, OnButtonClicked buttonClickListener) {
        super(itemView);

        mContainer = itemView.findViewById(R.id.container_locker_room_item);
        mTxtGroup = (TextView) itemView.findViewById(R.id.txt_locker_room_item_category);
        mTxtName = (TextView) itemView.findViewById(R.id.txt_locker_room_item_name);

        mContainerOpenWeb = (RelativeLayout) itemView.findViewById(R.id.container_locker_room_open_web);

        mTxtEmailMe = (ImageView) itemView.findViewById(R.id.txt_locker_room_item_email);

        mImgPhoto = (ImageView) itemView.findViewById(R.id.img_locker_room_item);
        mCategoryImg = (ImageView) itemView.findViewById(R.id.locker_category);
        mAddFav = (ImageView) itemView.findViewById(R.id.add_to_fav);

        mContainerLoadMore = (FrameLayout) itemView.findViewById(R.id.container_locker_room_item_load_more);
        // Kept only as a local: once its click listener is set, onClick recognises it by its id.
        TextView txtLoadMore = (TextView) itemView.findViewById(R.id.txt_locker_room_item_load_more);

        mButtonClickListener = buttonClickListener;

        mContainerOpenWeb.setOnClickListener(this);
        mTxtEmailMe.setOnClickListener(this);
        mAddFav.setOnClickListener(this);

        txtLoadMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mButtonClickListener != null) {
            // Open web and email pass the row view, while favorites and load more pass the holder
            // itself so the listener can reach fields such as mAddFav.
            switch (v.getId()) {

                case R.id.container_locker_room_open_web:
                    mButtonClickListener.onOpenWebClicked(itemView, getPosition());
                    break;

                case R.id.txt_locker_room_item_email:
                    mButtonClickListener.onEmailMeClicked(itemView, getPosition());
                    break;
                case R.id.add_to_fav:
                    mButtonClickListener.onAddToFavClicked(this, getPosition());
                    break;
                case R.id.txt_locker_room_item_load_more:
                    mButtonClickListener.onLoadMoreClicked(this, getPosition());
                    break;
            }
        }
    }

    public interface OnButtonClicked {
        void onOpenWebClicked(View v, int position);

        void onEmailMeClicked(View v, int position);

        void onAddToFavClicked(LockerRoomViewHolder lockerRoomViewHolder, int position);

        void onLoadMoreClicked(LockerRoomViewHolder lockerRoomViewHolder, int position);
    }
}
