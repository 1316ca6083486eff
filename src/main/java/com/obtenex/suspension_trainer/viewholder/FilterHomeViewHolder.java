/*
 * Caches the icon and name of one filter row on the home screen and forwards taps on the whole
 * row, with its position, to the given listener.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

/**
 * Filter Home - ViewHolder
 */
public class FilterHomeViewHolder extends ObtenexViewHolderBase {

    public ImageView mImgIcon;
    public TextView mTxtName;

    public FilterHomeViewHolder(View itemView, OnItemClicked clickListener) {
        super(itemView, clickListener);

        mImgIcon = (ImageView) itemView.findViewById(R.id.img_item_list_filter_home_icon);
        mTxtName = (TextView) itemView.findViewById(R.id.txt_item_list_filter_home_name);

    }

}
