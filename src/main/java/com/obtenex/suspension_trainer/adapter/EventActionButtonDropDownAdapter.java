/*
 * Fills the drop-down list of an event action button: one row per DropDownListItem, showing that
 * item's text. Each holder is built with the click listener given to the constructor, so row
 * clicks go to that listener rather than being handled here. The item list is held by reference,
 * so its size and contents are read on every bind.
 */
package com.obtenex.suspension_trainer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.view.EventActionButton;
import com.obtenex.suspension_trainer.viewholder.EventActionButtonDropDownViewHolder;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;

import java.util.List;

/**
 * Adapter for the action button drop down on an event
 */
public class EventActionButtonDropDownAdapter extends RecyclerView.Adapter<ObtenexViewHolderBase>
{
    private final ObtenexViewHolderBase.OnItemClicked mItemClickedListener;

    private final List<EventActionButton.DropDownListItem> mDataSet;

    public EventActionButtonDropDownAdapter(List<EventActionButton.DropDownListItem> data,
                                            ObtenexViewHolderBase.OnItemClicked itemClickedListener) {
        mItemClickedListener = itemClickedListener;
        mDataSet = data;
    }

    @Override
    public ObtenexViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.eab_dropdown_item, viewGroup, false);
        // Every holder gets the same listener, so one callback serves every row of the drop-down.
        return new EventActionButtonDropDownViewHolder(v, mItemClickedListener);
    }

    @Override
    public void onBindViewHolder(ObtenexViewHolderBase eventViewHolder, int i) {
        // The cast is safe because onCreateViewHolder returns only this holder type.
        EventActionButtonDropDownViewHolder h = (EventActionButtonDropDownViewHolder) eventViewHolder;
        // Only the item's text is bound. Nothing else on the row changes with the position.
        h.mTxt.setText(mDataSet.get(i).getText());
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
