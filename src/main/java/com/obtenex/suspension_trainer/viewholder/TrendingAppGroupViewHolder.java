package com.obtenex.suspension_trainer.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.TrendingAppAdapter;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.TrendingPopularApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Row showing a horizontal strip of trending apps, a window of up to numItems apps per row.
 */
public class TrendingAppGroupViewHolder extends ObtenexViewHolderBase {


    private final RecyclerView mRecycler;

    private List<TrendingPopularApp> mData ;

    private final TrendingAppAdapter mAdapter;

    public TrendingAppGroupViewHolder(Context context, View itemView, final TrendingAppItemViewHolder.OnTrendingAppItemClicked listener) {
        super(itemView);
        mRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_apps);
        mRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        //Start with an empty list. We'll fill stuff in 'onBindViewHolder'
        mData = new ArrayList<>();
        // onBindViewHolder clears and refills this same list object and then notifies the adapter,
        // so mData must never be reassigned.
        mAdapter = new TrendingAppAdapter(context, listener, mData);
        mRecycler.setAdapter(mAdapter);
    }


    /**
     * numItems must be above zero and the trending list non-empty, otherwise the division or
     * modulo below throws ArithmeticException.
     */
    public void onBindViewHolder(int position, int numItems) {
        //Clear existing data
        mData.clear();
        //Calculate range of elements that we need to display
        position--;//rows are counted from 1
        int start = position * numItems;
        int end;
        // Ceiling of apps / numItems; 10 apps with 4 per row gives 3. Once start/numItems reaches
        // that, start wraps, e.g. position 4 gives start 12, 12/4 = 3, so start becomes 3 % 3 * 4
        // = 0.
        int totalLoops = F7Manager.TrendingAppsHelper.getTrendingApps().size()%numItems==0? F7Manager.TrendingAppsHelper.getTrendingApps().size()/numItems : F7Manager.TrendingAppsHelper.getTrendingApps().size()/numItems + 1;
        //If it is going over, then start again from beginning.
        if(start/numItems >= totalLoops)
            start = (start/numItems) % totalLoops * numItems;
        end = start + numItems;


        //Add data to list
        for(int i = start; i<end; i++){
            // end can pass the list size, so the last window may hold fewer than numItems apps.
            if(i<F7Manager.TrendingAppsHelper.getTrendingApps().size())
                mData.add(F7Manager.TrendingAppsHelper.getTrendingApps().get(i));
        }

        //Update adapter
        mAdapter.notifyDataSetChanged();
    }
}
