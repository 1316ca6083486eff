/*
 * Wraps one toggler view and registers the given listener on it at creation, so every later bind
 * of this holder reports toggler presses to that same listener.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.view.View;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.view.TogglerView;

/**
 * Home Activity Toggler Button - ViewHolder
 */
public class HomeTogglerViewHolder extends ObtenexViewHolderBase {

    public final TogglerView mToggler;

    public HomeTogglerViewHolder(View itemView, TogglerView.OnTogglerButtonClicked togglerListener) {
        super(itemView);

        mToggler = (TogglerView) itemView.findViewById(R.id.toggler_item);
        mToggler.setOnTogglerButtonClickListener(togglerListener);
    }
}
