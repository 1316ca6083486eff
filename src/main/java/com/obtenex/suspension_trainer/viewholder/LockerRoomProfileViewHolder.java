/*
 * Caches a label and a background image for one profile item and forwards taps on the whole row,
 * with its position, to the given listener.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

public class LockerRoomProfileViewHolder extends ObtenexViewHolderBase {

    public TextView mTxtLabel;
    public ImageView mImgBg;

    public LockerRoomProfileViewHolder(View v, OnItemClicked clickListener) {
        super(v, clickListener);

        mTxtLabel = (TextView) v.findViewById(R.id.txt_profile_item_label);
        mImgBg = (ImageView) v.findViewById(R.id.img_profile_item);
    }
}
