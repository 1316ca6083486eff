/*
 * Lists the analytics log bundles held by the shared F7Manager.AnalyticsHelper in a vertical
 * RecyclerView. The list is created once and given to the adapter. Each resume clears and refills
 * that same list and then notifies the adapter. The screen shows neither the hamburger nor drawer
 * navigation, and the toolbar home item closes it.
 */
package com.obtenex.suspension_trainer.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.AnalyticsLogsAdapter;
import com.obtenex.suspension_trainer.helper.AnalyticsHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;

import java.util.ArrayList;

public class AnalyticsLogsActivity extends ChildActivity {

    private RecyclerView mRecyclerView;
    private AnalyticsLogsAdapter mAdapter;
    /**
     * Refilled in place by updateData, never reassigned, because the adapter was built with this
     * instance.
     */
    private ArrayList<Bundle> mDataSet;
    private AnalyticsHelper mAnalyticsHelper = F7Manager.AnalyticsHelper;

    @Override
    boolean isShowingHamburger() {
        return false;
    }

    @Override
    protected boolean needDrawerNavigation() {
        return false;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityContent(R.layout.analytics_logs_screen);

        // Must exist before initUI, which passes it to the adapter constructor.
        mDataSet = new ArrayList<Bundle>();

        initUI();
    }

    @Override
    public void onToolBarReady() {
        getToolBar().setTitleToSimpleBar(getString(R.string.analytics_logs_title));
    }

    private void initUI () {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_analytics_logs_list);
        // Tells RecyclerView that content changes do not alter its own size, so it can skip
        // relayout of the view itself.
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new AnalyticsLogsAdapter(mDataSet);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume () {
        super.onResume();

        // Refreshing on every resume shows logs recorded while another screen was in front.
        updateData();
    }

    private void updateData() {
        mDataSet.clear();
        mDataSet.addAll(mAnalyticsHelper.getLogs());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar home button closes the screen; other items go to the superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
