/*
 * Lets the user browse events within a radius set on a seek bar. A fragment area switches between
 * a loading animation, the full event list, a list filtered by activity type, and an activity-type
 * picker. Event data and fetch state live in the static SearchEventsHelper. This activity starts
 * fetches and passes itself as the listener, so both success and failure end in
 * handleFetchResults. That method redraws the list and, for a launch from a push message, applies
 * the activity-type filter named in the intent. View setup and the fetch decision run in
 * onPostResume, or in onInitializationComplete if the base activity is still loading.
 */
package com.obtenex.suspension_trainer.activity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.dialog.PushDialog;
import com.obtenex.suspension_trainer.fragment.ActivityTypeListFragment;
import com.obtenex.suspension_trainer.fragment.EventListFragment;
import com.obtenex.suspension_trainer.fragment.LoadingAnimationFragment;
import com.obtenex.suspension_trainer.helper.Utils;
import com.obtenex.suspension_trainer.listener.OnActivityTypeSelected;
import com.obtenex.suspension_trainer.listener.OnEventListingFetchListener;
import com.obtenex.suspension_trainer.listener.OnRequestToLoadMoreEvents;
import static com.obtenex.suspension_trainer.manager.F7Manager.SearchEventsHelper;
import com.velvotor.webservice.dto.EventListingV2_1Dto;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchEventsActivity extends TopLevelActivity implements OnActivityTypeSelected, OnEventListingFetchListener, OnRequestToLoadMoreEvents, SeekBar.OnSeekBarChangeListener, DialogInterface.OnDismissListener {
    private final Logger mLogger = LoggerFactory.getLogger(SearchEventsActivity.class.getSimpleName());
    /**
     * The seek bar's progress is offset by this value, so progress 0 means a radius of 1 and
     * progress 24 means 25.
     */
    private static final int MINIMUM_RADIUS_VALUE = 1;
    /**
     * mIsReadyForCommit gates every fragment swap. mIsFiltered picks the filtered list.
     * mIsFromBackground marks a launch from a push until a filter match clears it.
     * mUserRequiredMoreEvents marks paging in progress until the next fetch result arrives.
     */
    private boolean mIsReadyForCommit, mIsFiltered, mIsFromBackground, mUserRequiredMoreEvents;
    private SeekBar mSeekBar;
    /**
     * Index 0 holds a synthetic "all activity types" entry and the helper's types follow it, so
     * index x here is index x - 1 in the helper's list.
     */
    private List<EventListingV2_1Dto.ActivityTypeDto> mActivityTypesModified = new ArrayList<>();
    /**
     * The selfRef of the chosen activity type, passed to the filtered event list.
     */
    private String mActivityTypeRef;
    /**
     * The last sub-view actually committed; the search bar click toggles based on it.
     */
    private SearchEventSubViewType mCurrentSubView;
    private Resources mRes;
    private TextView mActivityName, mRadiusText;
    ImageView mExpandView;
    RelativeLayout mSearchBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout(R.layout.search_events_screen);
        // Cached here because switchFragment reads drawables from it on every swap.
        mRes = getResources();
    }

    @Override
    public void onToolBarReady() {
        super.onToolBarReady();
        getToolBar().setTitleToSimpleBar(getString(R.string.search_events_title));
    }

    @Override
    DrawerLayout getDrawerLayout() {
        return (DrawerLayout) findViewById(R.id.drawer_layout);
    }

    @Override
    ViewGroup getMainContainer() {
        return (ViewGroup) findViewById(R.id.main_content);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Fragment commits are allowed only while the activity is resumed, because committing
        // after state is saved throws. This flag opens that window, and onPause closes it.
        mIsReadyForCommit = true;
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("isFromBackground", false)) {
            mIsFromBackground = true;
        }

        // While mIsFromBackground holds, each post-resume shows a dialog with the push title and
        // message taken from the extras.
        if (mIsFromBackground && extras != null) {
            PushDialog alertDialog = PushDialog.newInstance(this, extras.getString("popupTitle"), extras.getString("popupMessage"), "OK", null, "", null, null, null);
            alertDialog.show(getSupportFragmentManager(), "push message");
        }
        // If the base activity is still loading, onInitializationComplete makes these same two
        // calls later.
        if (!isLoading()) {
            loadUiData();
            finishLoadingUi();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsReadyForCommit = false;
    }

    private void loadUiData() {
        mActivityName = (TextView) findViewById(R.id.search_events_activity_type);
        mExpandView = (ImageView) findViewById(R.id.search_events_expand);
        mSeekBar = (SeekBar) findViewById(R.id.slider_radius_seekbar);
        // The listener is registered and mRadiusText is looked up before setProgress below. That
        // call fires onProgressChanged, which writes into mRadiusText. For example, a default
        // radius of 25 sets progress 24, and the text reads "25 miles".
        mSeekBar.setOnSeekBarChangeListener(SearchEventsActivity.this);
        mRadiusText = (TextView) findViewById(R.id.slider_radius_text);
        // The bar starts at the default radius, shown as "N miles"; later resumes keep the user's.
        if (mRadiusText.length() == 0) {
            mSeekBar.setProgress(getResources().getInteger(R.integer.default_radius) - MINIMUM_RADIUS_VALUE);
        }
        // The expand icon and the disabled search bar stay inactive until
        // notifyFragmentDataChanged sees a non-empty event list.
        mExpandView.setVisibility(View.GONE);

        mSearchBar = (RelativeLayout) findViewById(R.id.search_full_bar);
        mSearchBar.setEnabled(false);
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the picker, a click goes back to the list, filtered if a filter is active.
                // From any other sub-view, it opens the picker.
                switchFragment(mCurrentSubView == SearchEventSubViewType.ACTIVITY_TYPES ? (mIsFiltered ? SearchEventSubViewType.FILTER_EVENTS : SearchEventSubViewType.EVENTS) : SearchEventSubViewType.ACTIVITY_TYPES, mActivityTypeRef);
            }
        });
    }

    /**
     * Chooses between a fetch and the cached results. When the helper is ready, more events
     * remain, the user is not paging and there is no push, it refetches on an empty cache or
     * incomplete places; otherwise it shows the cache unless a task is running. Before any fetch
     * it starts the first one. When paging or from a push, it starts a fetch if none is running
     * and shows the loading animation.
     */
    private void finishLoadingUi() {
        if (SearchEventsHelper.isReadyForFirstNextEvents() && SearchEventsHelper.areThereMoreEventsToFetch() && !mUserRequiredMoreEvents && !mIsFromBackground) {
            if (SearchEventsHelper.getEvents() == null || SearchEventsHelper.getEvents().isEmpty() || SearchEventsHelper.arePlacesIncomplete()) {
                // The radius is the seek bar value as a string, for example progress 9 gives "10".
                SearchEventsHelper.startFetchEventsWithNewRadius(this, this, getSeekBarValue(mSeekBar));
                mLogger.error("fetching with radius : " + getSeekBarValue(mSeekBar));
            } else {
                if (!SearchEventsHelper.isAsyncTaskRunning()) {
                    notifyFragmentDataChanged();
                }
            }
        } else {
            if (!mUserRequiredMoreEvents && !mIsFromBackground) {
                if (SearchEventsHelper.getEvents() == null) {
                    // Nothing fetched yet: the stored location, else the user's event zone.
                    SearchEventsHelper.startFetchEventsFirstTime(this);
                    switchFragment(SearchEventSubViewType.SEARCHING, null);
                } else {
                    notifyFragmentDataChanged();
                }
            } else {
                // No second fetch is started on top of a running one, such as a page fetch from
                // onRequestToLoadMoreEvents. The loading animation is shown either way until a
                // result arrives.
                if (!SearchEventsHelper.isAsyncTaskRunning()) {
                    mLogger.error("starting new fetch");
                    SearchEventsHelper.startFetchEventsWithNewRadius(this, this, mSeekBar != null ? getSeekBarValue(mSeekBar) : SearchEventsHelper.getDefaultRadius(this));
                }
                switchFragment(SearchEventSubViewType.SEARCHING, null);
            }
        }
    }

    /**
     * Reveals the expand icon and enables the search bar the first time events are non-empty; the
     * next loadUiData hides the icon again. It then shows the full or filtered list according to
     * mIsFiltered. This needs loadUiData to have run first, because it reads mExpandView and
     * mSearchBar.
     */
    private void notifyFragmentDataChanged() {
        if (mExpandView.getVisibility() == View.GONE) {
            if (SearchEventsHelper.getEvents() != null && SearchEventsHelper.getEvents().size() > 0) {
                mExpandView.setVisibility(View.VISIBLE);
                mSearchBar.setEnabled(true);
            }
        }
        if (!mIsFiltered) {
            switchFragment(SearchEventSubViewType.EVENTS, null);
        } else {
            switchFragment(SearchEventSubViewType.FILTER_EVENTS, mActivityTypeRef);
        }
    }

    /**
     * When mIsReadyForCommit is false, the request is dropped and mCurrentSubView keeps its old
     * value. Otherwise the container's fragment is replaced. The expand icon is also set: "expand"
     * for either event list and "collapse" for the picker.
     */
    private void switchFragment(SearchEventSubViewType subview, String activityTypeRef) {
        if (mIsReadyForCommit) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment;
            if (subview == SearchEventSubViewType.SEARCHING) {
                fragment = LoadingAnimationFragment.newInstance();
            } else if (subview == SearchEventSubViewType.EVENTS) {
                fragment = EventListFragment.newInstance(EventListFragment.PullDataFrom.SEARCH);
                mExpandView.setImageDrawable(mRes.getDrawable(R.drawable.icon_search_expand));
            } else if (subview == SearchEventSubViewType.FILTER_EVENTS) {
                fragment = EventListFragment.newInstance(EventListFragment.PullDataFrom.FILTER_SEARCH, activityTypeRef);
                mExpandView.setImageDrawable(mRes.getDrawable(R.drawable.icon_search_expand));
            } else {
                fragment = ActivityTypeListFragment.newInstance();
                mExpandView.setImageDrawable(mRes.getDrawable(R.drawable.icon_search_collapse));
            }
            transaction.replace(R.id.search_events_fragment, fragment);
            transaction.commit();
            // Recorded only after a commit, so the search-bar toggle follows what is actually on
            // screen.
            mCurrentSubView = subview;
        }
    }

    /**
     * Applies the activity type from a push intent. It builds the type list if empty, then scans
     * from index 1, skipping "all", for the first type whose selfRef contains the intent's ref. A
     * match at x = 3 calls onActivityTypeSelected(3), which reads helper index 2. Clearing
     * mIsFromBackground on a match stops later fetch results from reapplying the filter and stops
     * the push dialog from showing again. With no match, mIsFiltered stays true with the intent's
     * ref.
     */
    private void setFilterFromPoke() {
        if (getIntent().hasExtra("activityTypeRef")) {
            mActivityTypeRef = getIntent().getExtras().getString("activityTypeRef");
            mIsFiltered = true;
            if (mActivityTypesModified == null || mActivityTypesModified.isEmpty()) {
                generateListOfActivityTypes();
            }
            // A size over 1 means at least one real type exists beyond the "all" entry.
            if (!mActivityTypesModified.isEmpty() && mActivityTypesModified.size() > 1) {
                for (int x = 1; x < mActivityTypesModified.size(); x++) {
                    if (mActivityTypesModified.get(x).getSelfRef().contains(mActivityTypeRef)) {
                        mLogger.error(mActivityTypesModified.get(x).getName());
                        onActivityTypeSelected(x);
                        mIsFromBackground = false;
                        return;
                    }
                    mLogger.error(mActivityTypesModified.get(x).getName());
                }
            } else {
                mLogger.error("empty activity types");
            }
        } else {
            mLogger.error("no filter");
        }
    }

    /**
     * Rebuilds the list from scratch. The "all" entry carries the total occurrence count. If the
     * helper has no events or no activity types, the list is left empty.
     */
    private void generateListOfActivityTypes() {
        mLogger.error("generating List of Activity Types");
        mActivityTypesModified.clear();
        if (SearchEventsHelper.getEvents() != null && SearchEventsHelper.getActivityTypes() != null) {
            mActivityTypesModified.add(new EventListingV2_1Dto.ActivityTypeDto(null, getResources().getString(R.string.filter_all_activity_types), null, null, SearchEventsHelper.getOccurrences().size()));
            mActivityTypesModified.addAll(SearchEventsHelper.getActivityTypes());
        } else {
            mLogger.error("no events or activity types");
        }
    }

    /**
     * A null bar gives the default radius as is. Otherwise progress is shifted by the minimum, so
     * progress 0 gives "1".
     */
    private String getSeekBarValue(SeekBar seekBar) {
        if (seekBar == null) {
            return String.valueOf(getResources().getInteger(R.integer.default_radius));
        } else {
            int seekBarValue = seekBar.getProgress();
            return String.valueOf(seekBarValue + MINIMUM_RADIUS_VALUE);
        }
    }

    /**
     * Shared by success and failure, so the list is redrawn either way. Clearing the paging flag
     * sends the next finishLoadingUi down the normal branch.
     */
    private void handleFetchResults() {
        notifyFragmentDataChanged();
        if (mIsFromBackground) {
            setFilterFromPoke();
        }
        mUserRequiredMoreEvents = false;
    }

    @Override
    public void onActivityTypeSelected(int index) {
        // Index 0 is the synthetic "all activity types" entry, so it clears the filter.
        if (index == 0) {
            switchFragment(SearchEventSubViewType.EVENTS, null);
            mActivityName.setText(mRes.getString(R.string.filter_all_activity_types));
            mIsFiltered = false;
        } else {
            // Shifted by one because of the synthetic entry: picker index 1 is the helper's first
            // type.
            EventListingV2_1Dto.ActivityTypeDto at = SearchEventsHelper.getActivityTypes().get(index - 1);
            mLogger.error("filtering by " + at.getName());
            mActivityName.setText(at.getName());
            switchFragment(SearchEventSubViewType.FILTER_EVENTS, at.getSelfRef());
            mIsFiltered = true;
            mActivityTypeRef = at.getSelfRef();
        }
    }

    @Override
    public void onEventListingFetched() {
        mLogger.debug("Request Done");
        handleFetchResults();
    }

    @Override
    public void onEventListingFailed() {
        mLogger.debug("Request Failed");
        Utils.checkForNetworkError(this, "Fetch Events Error");
        handleFetchResults();
    }

    @Override
    public void onRequestToLoadMoreEvents() {
        mUserRequiredMoreEvents = true;
        // The flag makes a resume before the result arrives wait on this fetch instead of showing
        // the cached list.
        SearchEventsHelper.startFetchEventsUsingNextPageRef(this);
        switchFragment(SearchEventSubViewType.SEARCHING, null);
    }

    private enum SearchEventSubViewType {
        EVENTS, ACTIVITY_TYPES, SEARCHING, FILTER_EVENTS
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for programmatic changes too, including the initial setProgress in loadUiData.
        mRadiusText.setText(getSeekBarValue(seekBar) + " miles");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The loading animation appears as soon as a drag begins; the fetch waits for release.
        switchFragment(SearchEventSubViewType.SEARCHING, null);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Fetching only on release avoids one request per step while dragging.
        SearchEventsHelper.startFetchEventsWithNewRadius(this, this, getSeekBarValue(mSeekBar));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onInitializationComplete() {
        super.onInitializationComplete();
        loadUiData();
        finishLoadingUi();
    }
}
