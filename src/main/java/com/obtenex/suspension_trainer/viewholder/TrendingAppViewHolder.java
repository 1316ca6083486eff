/*
 * Holds one row showing two apps side by side, each half with a web icon, a plain icon and a name.
 * Both half layouts use the holder as their click handler, and onClick tells them apart by view
 * id, turning a tap into a left or right callback that carries the row's position. The holder does
 * not know which apps it shows, so the receiver must map the position and side to an app.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

public class TrendingAppViewHolder extends ObtenexViewHolderBase{
    public final LinearLayout mLeftLayout;
    public final LinearLayout mRightLayout;
    public final ImageView mImgIconWebLeft;
    public final ImageView mImgIconLeft;
    public final TextView mTxtNameLeft;
    public final ImageView mImgIconWebRight;
    public final ImageView mImgIconRight;
    public final TextView mTxtNameRight;
    /**
     * May be null; onClick then ignores every tap.
     */
    public final OnButtonClicked mButtonClickListener;

    public interface OnButtonClicked{
        void onLeftAppClicked(int position);
        void onRightAppClicked(int position);
    }

    public TrendingAppViewHolder(View v, OnButtonClicked onClickListener) {
        super(v);
        mLeftLayout = (LinearLayout) v.findViewById(R.id.left_item);
        mImgIconWebLeft = (ImageView) v.findViewById(R.id.popular_app_icon_web_left);
        mImgIconLeft = (ImageView) v.findViewById(R.id.popular_app_icon_left);
        mTxtNameLeft = (TextView) v.findViewById(R.id.popular_app_name_left);

        mRightLayout = (LinearLayout) v.findViewById(R.id.right_item);
        mImgIconWebRight = (ImageView) v.findViewById(R.id.popular_app_icon_web_right);
        mImgIconRight = (ImageView) v.findViewById(R.id.popular_app_icon_right);
        mTxtNameRight = (TextView) v.findViewById(R.id.popular_app_name_right);
        mButtonClickListener = onClickListener;
        mLeftLayout.setOnClickListener(this);
        mRightLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(mButtonClickListener!=null){
            // Any view id other than the two halves falls through both cases and is ignored.
            switch (v.getId()){
                case R.id.left_item:{
                    // Passes the row position, not an app index.
                    mButtonClickListener.onLeftAppClicked(getPosition());
                }break;
                case R.id.right_item:{
                    mButtonClickListener.onRightAppClicked(getPosition());
                }break;
            }
        }

    }
}
