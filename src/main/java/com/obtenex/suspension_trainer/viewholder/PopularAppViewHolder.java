package com.obtenex.suspension_trainer.viewholder;

import android.view.View;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.view.CustomImageView;

public class PopularAppViewHolder extends ObtenexViewHolderBase {
    public final CustomImageView mImgIcon;
    public final TextView mTxtName;

    public PopularAppViewHolder(View v, OnItemClicked mClickListener) {
        // Fields are final and set once. A tap on the row reaches mClickListener with the row's
        // position.
        super(v, mClickListener);

        mImgIcon = (CustomImageView) v.findViewById(R.id.popular_app_icon);
        mTxtName = (TextView) v.findViewById(R.id.popular_app_name);
    }
}
