package com.obtenex.suspension_trainer.viewholder;

import android.view.View;

/**
 * Row of the subscription feature list: the same name and icon views as an app row.
 */
public class HomeSubFeatureViewHolder extends HomeSubAppViewHolder {

    public HomeSubFeatureViewHolder(View itemView) {
        super(itemView);
    }
}
