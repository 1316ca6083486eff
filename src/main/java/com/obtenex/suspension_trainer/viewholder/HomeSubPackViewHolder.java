/*
 * Holds a pack's name and a nested RecyclerView for its apps; the holder sets no adapter or layout
 * manager on that list, and it does not forward taps.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

public class HomeSubPackViewHolder extends ObtenexViewHolderBase {
    public TextView mSubPackName;
    public RecyclerView mSubPacksList;

    public HomeSubPackViewHolder(View itemView) {
        super(itemView);

        mSubPackName = (TextView) itemView.findViewById(R.id.name);
        mSubPacksList = (RecyclerView) itemView.findViewById(R.id.app_list);

    }
}
