/*
 * Caches the date, title, summary and dot image of one poke row; taps on the whole row go through
 * the base class to the listener with the row's position.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

public class PokeViewHolder extends ObtenexViewHolderBase {

    public TextView mDate;
    public ImageView mBlueDot;
    public TextView mTitle;
    public TextView mSummary;

    public PokeViewHolder(View itemView, OnItemClicked clickListener) {
        super(itemView, clickListener);

        mDate = (TextView) itemView.findViewById(R.id.txt_poke_date);
        mTitle = (TextView) itemView.findViewById(R.id.txt_poke_title);
        mSummary = (TextView) itemView.findViewById(R.id.txt_poke_summary);

        mBlueDot = (ImageView) itemView.findViewById(R.id.img_poke_blue_dot);

    }
}
