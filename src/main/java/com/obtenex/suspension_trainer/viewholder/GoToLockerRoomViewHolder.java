/*
 * Holds no views of its own; it only forwards taps on the row to the listener.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.view.View;

/**
 * Go to Locker Room - ViewHolder
 */
public class GoToLockerRoomViewHolder extends ObtenexViewHolderBase {

    public GoToLockerRoomViewHolder(View itemView, OnItemClicked clickListener) {
        super(itemView, clickListener);
    }

}
