/*
 * RecyclerView adapter for a list of TrendingPopularApp items. Each row is inflated from
 * trending_app_item and wrapped in a TrendingAppItemViewHolder that receives the context and the
 * shared click listener, and binding is handed to that holder. The list is held by reference, so
 * its size at each getItemCount call sets the row count.
 */
package com.obtenex.suspension_trainer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.model.TrendingPopularApp;
import com.obtenex.suspension_trainer.viewholder.TrendingAppItemViewHolder;

import java.util.List;

public class TrendingAppAdapter extends RecyclerView.Adapter<TrendingAppItemViewHolder> {

    private List<TrendingPopularApp> mData;
    private Context mContext;
    private final TrendingAppItemViewHolder.OnTrendingAppItemClicked mClickListener;


    public TrendingAppAdapter(Context context, TrendingAppItemViewHolder.OnTrendingAppItemClicked clickListener, List<TrendingPopularApp> data) {
        mContext = context;
        mData = data;
        mClickListener = clickListener;
    }

    @Override
    public TrendingAppItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Not attached here, since RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_app_item, parent, false);

        return new TrendingAppItemViewHolder(mContext, v, mClickListener);
    }

    @Override
    public void onBindViewHolder(TrendingAppItemViewHolder holder, int position) {

        // All field binding happens in the holder; the adapter only picks the item for the
        // position.
        holder.onBindViewHolder(mData.get(position));
    }

    @Override
    public int getItemCount() {

        return mData.size();
    }

}
