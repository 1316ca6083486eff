/*
 * Holds no views; a tap on the row reaches the listener with the row's position.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.view.View;

/**
 * Load More - ViewHolder
 */
public class LoadMoreViewHolder extends ObtenexViewHolderBase {

    public LoadMoreViewHolder(View itemView, OnItemClicked clickListener) {
        super(itemView, clickListener);
    }
}
