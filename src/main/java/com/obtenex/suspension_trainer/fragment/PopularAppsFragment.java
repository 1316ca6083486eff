/*
 * Shows trending apps in a two-column grid. When the view is created, the grid starts with an
 * empty list and adapter and launches FetchPopularAppsTask. When the task finishes, updateAdapter
 * copies the apps from F7Manager.TrendingAppsHelper into that list, hides the progress view and
 * reveals the grid. Tapping an app opens its store listing, chosen by whether it has a package
 * name, and sends an analytics event with the app's name.
 */
package com.obtenex.suspension_trainer.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.PopularAppsAdapter;
import com.obtenex.suspension_trainer.asynctask.FetchPopularAppsTask;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.TrendingPopularApp;
import com.obtenex.suspension_trainer.view.DividerItemDecoration;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;

import java.util.ArrayList;
import java.util.List;

public class PopularAppsFragment extends Fragment implements ObtenexViewHolderBase.OnItemClicked {


    private PopularAppsAdapter mAdapter;

    private List<TrendingPopularApp> mApps;

    public PopularAppsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.popular_apps_fragment, container, false);

        initializeUi(root);

        return root;
    }

    private void initializeUi(View root) {
        RecyclerView recycler = (RecyclerView) root.findViewById(R.id.recycler_pop_apps);
        recycler.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new DividerItemDecoration(getActivity(),
                GridLayoutManager.VERTICAL, 0f));

        // The task is started before mApps and mAdapter are assigned below. This still works
        // because onPostExecute is posted to the main thread and cannot run until this method has
        // returned.
        new FetchPopularAppsTask() {
            @Override
            protected void onPostExecute(Boolean result) {
                // The task's Boolean result is ignored, so the grid is revealed whether or not the
                // fetch succeeded.
                PopularAppsFragment.this.updateAdapter();
            }
        }.execute();

        mApps = new ArrayList<>();
        mAdapter = new PopularAppsAdapter(getActivity(), mApps, this);
        recycler.setAdapter(mAdapter);
    }

    private void updateAdapter() {
        // Apps are appended rather than replaced, so the list holds whatever the helper returns on
        // top of its current contents.
        mApps.addAll(F7Manager.TrendingAppsHelper.getTrendingApps());
        mAdapter.notifyDataSetChanged();
        // getView() is null if the view was destroyed before the task finished. In that case only
        // the data and adapter are updated.
        if(getView() != null) {
            getView().findViewById(R.id.progress).setVisibility(View.GONE);
            getView().findViewById(R.id.recycler_pop_apps).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClicked(View itemView, int position) {
        if (getActivity() != null) {
            // The try covers only the first launch; the catch branch builds an http store URL from
            // the package name.
            try {
                // This tries the store app's market: scheme first. If no activity can handle it,
                // the same listing opens as a web URL. Apps from the web service carry no package
                // name but the URL of their store page.
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, mApps.get(position).getPackageName() == null
                        ? Uri.parse(mApps.get(position).getAppURL())
                        : Uri.parse("market://details?id=" + mApps.get(position).getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                // Open app listing in browser
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + mApps.get(position).getPackageName())));
            }
        }

        // The analytics event is sent even when getActivity() is null and nothing was launched,
        // with a fixed value of 1.
        F7Manager.AnalyticsHelper.sendEvent("TrendingApps", "click", mApps.get(position).getName(), 1L);
    }
}
