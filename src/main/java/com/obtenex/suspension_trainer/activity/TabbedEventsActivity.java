/*
 * Shows events in tabs: onCreate binds an EventsTabAdapter to the ViewPager and links a
 * SlidingTabLayout with evenly spread tabs. Choosing an activity type reconfigures the first
 * page's DiscoverEventsFragment by writing its fields and switching its sub-view. The unread
 * notification count from the NotificationsAtRegularIntervals singleton updates mNotificationCount
 * only while this activity is resumed.
 */
package com.obtenex.suspension_trainer.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.EventsTabAdapter;
import com.obtenex.suspension_trainer.fragment.DiscoverEventsFragment;
import com.obtenex.suspension_trainer.listener.OnActivityTypeSelected;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.NotificationsAtRegularIntervals;
import com.obtenex.suspension_trainer.view.SlidingTabLayout;
import com.velvotor.webservice.dto.EventListingV2_1Dto;

/**
 * Activity that houses the events tab fragments in a view pager.
 */
public class TabbedEventsActivity extends TopLevelActivity implements OnActivityTypeSelected,
        NotificationsAtRegularIntervals.OnNotificationFetchListener {

    // This represents the lowest value of the radius
    public static final int MINIMUM_RADIUS_VALUE = 1;

    /**
     * Kept so onActivityTypeSelected can reach the adapter and its first fragment.
     */
    private ViewPager mViewPager = null;

    private String mCurrentRadius = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityContent(R.layout.events_tab_layout);

        EventsTabAdapter adapter = new EventsTabAdapter(getSupportFragmentManager());

        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(adapter);

        tabs.setDistributeEvenly(true);

        tabs.setViewPager(mViewPager);

    }

    public String getCurrentRadius() {
        return mCurrentRadius;
    }

    @Override
    public void onToolBarReady() {
        super.onToolBarReady();
        // Runs after super, so this title is applied to the bar that TopLevelActivity has already
        // given the drawer icon.
        getToolBar().setTitleToSimpleBar(getResources().getString(R.string.events_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and cleared in onPause, so the singleton only calls back into a
        // visible activity.
        NotificationsAtRegularIntervals.getInstance().setOnNotificationFetchListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NotificationsAtRegularIntervals.getInstance().setOnNotificationFetchListener(null);
    }

    @Override
    public void onActivityTypeSelected(int position) {
        // Set the category name in the first fragment
        EventsTabAdapter adapter = (EventsTabAdapter) mViewPager.getAdapter();
        // Assumes the adapter's first page is a DiscoverEventsFragment; the cast throws otherwise.
        DiscoverEventsFragment discoverEventsFragment = (DiscoverEventsFragment) adapter.getFragment(0);
        if (position == 0) {
            discoverEventsFragment.mImageRef = null;
            discoverEventsFragment.switchFragment(DiscoverEventsFragment.SearchEventSubViewType.EVENTS, null);
            discoverEventsFragment.mActivityName.setText(getResources().getString(R.string.filter_all_activity_types));
            discoverEventsFragment.mIsFiltered = false;

        } else {
            EventListingV2_1Dto.ActivityTypeDto at = F7Manager.SearchEventsHelper
                    .getActivityTypes().get(position - 1);
            discoverEventsFragment.mActivityName.setText(at.getName());
            discoverEventsFragment.mImageRef = at.getDarkImageRef();

            discoverEventsFragment.switchFragment(DiscoverEventsFragment.SearchEventSubViewType.FILTER_EVENTS,
                    at.getSelfRef());
            discoverEventsFragment.mIsFiltered = true;
            discoverEventsFragment.mActivityTypeRef = at.getSelfRef();

        }
    }

    @Override
    public void onNotificationFetch(String unreadNotification) {

        // Only the exact string "0" hides the count; any other value, "00" included, is shown as
        // given.
        if (!unreadNotification.equals("0")) {
            mNotificationCount.setVisibility(View.VISIBLE);
            mNotificationCount.setText(unreadNotification);
        } else {
            mNotificationCount.setVisibility(View.GONE);
        }
    }
}
