/*
 * Backs a RecyclerView of key/value pairs, each stored in a Bundle under the "key" and "value"
 * entries. onCreateViewHolder inflates one item layout per row. onBindViewHolder copies the two
 * strings of the Bundle at that position into the holder's text views.
 */
package com.obtenex.suspension_trainer.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.viewholder.AnalyticsLogsViewHolder;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;

import java.util.ArrayList;

public class AnalyticsLogsAdapter extends RecyclerView.Adapter<ObtenexViewHolderBase>
{
    /**
     * The caller's list, held by reference. getItemCount reads its size live.
     */
    private ArrayList<Bundle> mDataSet = null;

    public AnalyticsLogsAdapter(ArrayList<Bundle> dataSet) {
        mDataSet = dataSet;
    }

    @Override
    public ObtenexViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.analytics_logs_item, viewGroup, false);
        return new AnalyticsLogsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ObtenexViewHolderBase eventViewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates AnalyticsLogsViewHolder.
        AnalyticsLogsViewHolder h = (AnalyticsLogsViewHolder) eventViewHolder;
        Bundle b = mDataSet.get(i);
        h.mTxtKey.setText(b.getString("key"));
        h.mTxtValue.setText(b.getString("value"));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
