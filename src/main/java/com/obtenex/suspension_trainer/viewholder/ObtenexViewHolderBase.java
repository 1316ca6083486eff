/*
 * Base for the list holders. With no listener it attaches nothing; given a listener, it makes the
 * row view call onClick, which reports the row view and its position.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder Base Class
 */
public class ObtenexViewHolderBase extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected OnItemClicked mClickListener;

    public ObtenexViewHolderBase(View itemView) {
        super(itemView);
    }

    public ObtenexViewHolderBase(View itemView, OnItemClicked clickListener) {
        super(itemView);

        mClickListener = clickListener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id check keeps taps from other views that a subclass wires to this holder out of the
        // row callback.
        if (mClickListener != null && v.getId() == itemView.getId()) {
            mClickListener.onItemClicked(itemView, getPosition());
        }
    }

    @SuppressWarnings("unused")
    public interface OnItemClicked {
        void onItemClicked(View v, int position);
    }

}
