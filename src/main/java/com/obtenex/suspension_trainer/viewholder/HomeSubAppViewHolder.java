/*
 * Caches the name and icon of one app tile; no click listener is attached here.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

public class HomeSubAppViewHolder extends ObtenexViewHolderBase {
    public View mItem;
    public ImageView mIcon;
    public TextView mName;

    public HomeSubAppViewHolder(View itemView) {
        super(itemView);
        // mItem is the same view as itemView, kept as a public field.
        mItem = itemView;
        mName = (TextView) itemView.findViewById(R.id.name);
        mIcon = (ImageView) itemView.findViewById(R.id.icon);
    }
}
