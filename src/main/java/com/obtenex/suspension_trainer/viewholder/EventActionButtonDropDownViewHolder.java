/*
 * Holds the single text view of one drop-down row; taps on the whole row go through the base class
 * to the given listener with the row's position.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.view.View;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

/**
 * Events : Action Button - DropDown - ViewHolder
 */
public class EventActionButtonDropDownViewHolder extends ObtenexViewHolderBase {

    public TextView mTxt;

    public EventActionButtonDropDownViewHolder(View itemView, OnItemClicked clickListener) {
        super(itemView, clickListener);

        mTxt = (TextView) itemView.findViewById(R.id.txt_eab_dropdown_viewholder);

    }
}
