package com.obtenex.suspension_trainer.viewholder;

import android.view.View;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.view.CustomImageView;

public class PopularAppViewHolder extends ObtenexViewHolderBase {
    public final CustomImageView mImgIcon;
    public final TextView mTxtName;

    public PopularAppViewHolder(View v, OnItemClicked clickListener) {
        // Fields are final and set once. A tap on the row reaches clickListener with the row's
        // position.
        super(v, clickListener);

        mImgIcon = (CustomImageView) v.findViewById(R.id.popular_app_icon);
        mTxtName = (TextView) v.findViewById(R.id.popular_app_name);
    }
}
