/*
 * Shows a searchable list of events near the user and swaps child fragments into one container: a
 * loading animation, the full event list, a list filtered by activity type, or the list of
 * activity types. Data comes from the static F7Manager.SearchEventsHelper, which is asked to fetch
 * on view creation, on radius change from the seek bar and on scrolling, and reports back through
 * onEventListingFetched or onEventListingFailed. Both callbacks lead to notifyFragmentDataChanged,
 * which picks the filtered or unfiltered list from mIsFiltered and mActivityTypeRef. onAttach must
 * run before onCreateView, because finishLoadingUi passes the host activity to the fetch helper.
 */
package com.obtenex.suspension_trainer.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.TabbedEventsActivity;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.listener.OnActivityTypeSelected;
import com.obtenex.suspension_trainer.listener.OnEventListingFetchListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.view.CustomScrollView;
import com.velvotor.webservice.dto.EventListingV2_1Dto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the fetch callback, the seek bar listener, the activity type selection listener and the
 * scroll listener all at once, so every UI event and fetch result funnels through this one
 * instance.
 */
public class DiscoverEventsFragment extends Fragment implements OnEventListingFetchListener,
        SeekBar.OnSeekBarChangeListener, OnActivityTypeSelected, CustomScrollView.MyScrollListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so it is shared by every instance; set true in onCreateView, and until then
     * switchFragment returns without committing anything.
     */
    public static boolean mIsReadyForCommit;
    public TextView mActivityName;
    /**
     * When true, refreshes and the search bar toggle return to the FILTER_EVENTS list for
     * mActivityTypeRef instead of the full list.
     */
    public boolean mIsFiltered;
    public String mActivityTypeRef;
    private final Logger mLogger = LoggerFactory.getLogger(DiscoverEventsFragment.class.getSimpleName());
    private ImageView mExpandView;
    private Resources mRes;
    public String mImageRef;
    public ImageView mActivityIcon;
    public CustomScrollView mParentScrollView;
    /**
     * Read only in finishLoadingUi, where true forces a new fetch with the current radius.
     */
    private boolean mIsFromBackground;
    private View mRootView;
    private TabbedEventsActivity mParentActivity;
    private SeekBar mSeekBar;
    /**
     * The sub view most recently committed by switchFragment; the search bar click uses it to
     * toggle between the activity types and the list.
     */
    private SearchEventSubViewType mCurrentSubView;
    private TextView mRadiusText;
    private RelativeLayout mSearchBar;
    /**
     * Read only in finishLoadingUi, where true forces a new fetch with the current radius.
     */
    private boolean mUserRequiredMoreEvents;
    /**
     * Set true once switchFragment dismisses a showing progress dialog, so later scrolling does
     * not reopen it; the seek bar touch handlers reset it to false.
     */
    private boolean mIsProgressShown;
    private ProgressDialog mProgressDialog;

    public DiscoverEventsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DiscoverEventsFragment.
     */
    public static DiscoverEventsFragment newInstance(String param1, String param2) {
        DiscoverEventsFragment fragment = new DiscoverEventsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRes = getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be set before loadUiData and finishLoadingUi, since both can reach switchFragment,
        // which does nothing while this flag is false.
        mIsReadyForCommit = true;
        mRootView = inflater.inflate(R.layout.discover_events_layout, container, false);
        loadUiData();
        finishLoadingUi();
        setRetainInstance(true);
        return mRootView;
    }

    private void loadUiData() {
        mActivityName = (TextView) mRootView.findViewById(R.id.activity_text);
        mExpandView = (ImageView) mRootView.findViewById(R.id.search_events_expand);
        mSeekBar = (SeekBar) mRootView.findViewById(R.id.seekbar_filter_event_radius);
        mSeekBar.setOnSeekBarChangeListener(this);
        mRadiusText = (TextView) mRootView.findViewById(R.id.txt_seekbar_filter_event_radius);
        mActivityIcon = (ImageView) mRootView.findViewById(R.id.activity_icon);
        // Seek bar progress counts from zero, so the minimum radius is subtracted; with a default
        // of 25 and a minimum of 1 the progress is 24, which getSeekBarValue turns back into "25".
        // mRadiusText is assigned above, so the resulting onProgressChanged can update the label.
        mSeekBar.setProgress(Integer.decode(getActivity().getString(R.string.default_radius)) - TabbedEventsActivity.MINIMUM_RADIUS_VALUE);
        mParentScrollView = (CustomScrollView) mRootView.findViewById(R.id.parent_scroll);
        // The sentinel view is handed to the scroll view, which calls hasVerticallyScrolled on
        // this fragment.
        mParentScrollView.setSentinel(mRootView.findViewById(R.id.sentinel));
        mParentScrollView.setVerticalScrollListener(this);
        mExpandView.setVisibility(View.GONE);
        mSearchBar = (RelativeLayout) mRootView.findViewById(R.id.search_full_bar);
        // Stays disabled until notifyFragmentDataChanged sees a non-empty event list.
        mSearchBar.setEnabled(false);
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the activity types, returns to the filtered or full list; from any other
                // sub view, including SEARCHING, opens the activity types.
                switchFragment((mCurrentSubView == SearchEventSubViewType.ACTIVITY_TYPES) ? (mIsFiltered ? SearchEventSubViewType.FILTER_EVENTS : SearchEventSubViewType.EVENTS) : SearchEventSubViewType.ACTIVITY_TYPES, mActivityTypeRef);
            }
        });
    }

    @Override
    public void hasVerticallyScrolled(int currentVerticalScroll) {
        if (!mIsProgressShown && (mProgressDialog == null || !mProgressDialog.isShowing())) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            mProgressDialog.setMessage(getActivity().getResources().getString(R.string.fetching_events));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.show();
        }
        F7Manager.SearchEventsHelper.startFetchEventsUsingNextPageRef(this);
    }

    private void finishLoadingUi() {
        // Enters this branch when the helper is not ready for paging, has nothing more to fetch,
        // or a new fetch is forced; otherwise the else branch reuses cached events or fetches with
        // the seek bar radius.
        if (!F7Manager.SearchEventsHelper.isReadyForFirstNextEvents() || !F7Manager.SearchEventsHelper.areThereMoreEventsToFetch() || mUserRequiredMoreEvents || mIsFromBackground) {
            // Only an explicit request or a return from background starts a new fetch. The other
            // reasons for entering this branch show what is cached, or start the first fetch.
            if (mUserRequiredMoreEvents || mIsFromBackground) {
                // Skips starting a second fetch while one runs, but still shows the loading
                // animation, since the running fetch will call back.
                if (!F7Manager.SearchEventsHelper.isAsyncTaskRunning()) {
                    mLogger.error("starting new fetch");
                    // Uses the seek bar radius, or the helper's default radius when the seek bar
                    // is not yet set up.
                    F7Manager.SearchEventsHelper.startFetchEventsWithNewRadius(this, mParentActivity, mSeekBar != null ? getSeekBarValue(mSeekBar) : F7Manager.SearchEventsHelper.getDefaultRadius(mParentActivity));
                }
                switchFragment(SearchEventSubViewType.SEARCHING, null);
            } else if (F7Manager.SearchEventsHelper.getEvents() == null) {
                // Nothing fetched yet: the stored location, else the user's event zone.
                F7Manager.SearchEventsHelper.startFetchEventsFirstTime(this);
                switchFragment(SearchEventSubViewType.SEARCHING, null);
            } else {
                notifyFragmentDataChanged();
            }
        } else {
            // Cached events are reused only when the list is non-empty and the places are
            // complete; if a fetch is running, nothing is shown here because its callback will
            // refresh the view.
            if (F7Manager.SearchEventsHelper.getEvents() != null && !F7Manager.SearchEventsHelper.getEvents().isEmpty() && !F7Manager.SearchEventsHelper.arePlacesIncomplete()) {
                if (!F7Manager.SearchEventsHelper.isAsyncTaskRunning()) {
                    notifyFragmentDataChanged();
                }
            } else {
                F7Manager.SearchEventsHelper.startFetchEventsWithNewRadius(this, mParentActivity, getSeekBarValue(mSeekBar));
                mLogger.error("fetching with radius : " + getSeekBarValue(mSeekBar));
            }
        }
    }

    /**
     * Replaces whatever sits in the search_events_fragment container with the child for the
     * requested sub view, sets the expand icon to match, and records the sub view.
     */
    public void switchFragment(SearchEventSubViewType subview, String activityTypeRef) {
        if (!mIsReadyForCommit) return;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragment;
        if (subview == SearchEventSubViewType.SEARCHING) {
            fragment = LoadingAnimationFragment.newInstance();
        } else if (subview == SearchEventSubViewType.EVENTS) {
            fragment = EventListFragment.newInstance(EventListFragment.PullDataFrom.SEARCH);
            mExpandView.setImageDrawable(mRes.getDrawable(R.drawable.icon_search_expand));
        } else if (subview == SearchEventSubViewType.FILTER_EVENTS) {
            fragment = EventListFragment.newInstance(EventListFragment.PullDataFrom.FILTER_SEARCH, activityTypeRef);
            mExpandView.setImageDrawable(mRes.getDrawable(R.drawable.icon_search_expand));
            if (mImageRef != null) {
                // The filter icon comes from mImageRef when set; otherwise a gray search icon is
                // shown.
                ImageHelper.setImage(getActivity(), mImageRef, mActivityIcon,
                        android.R.color.transparent, ImageHelper.ImageType.ACTIVITY_TYPE_ICON);
            } else {
                mActivityIcon.setImageDrawable(mRes.getDrawable(R.drawable.icon_search_gray_bg));
            }
        } else {
            fragment = ActivityTypeListFragment.newInstance();
            mExpandView.setImageDrawable(mRes.getDrawable(R.drawable.icon_search_collapse));
        }
        transaction.replace(R.id.search_events_fragment, fragment, "Discover");
        // Committing with state loss allowed lets fetch callbacks that arrive after the state was
        // saved still switch the view, at the cost of the change being lost on restore.
        transaction.commitAllowingStateLoss();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            // Marks that a spinner was shown and dismissed, which stops hasVerticallyScrolled from
            // opening another until the seek bar resets this flag.
            mIsProgressShown = true;
        }
        mCurrentSubView = subview;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity type.
        mParentActivity = (TabbedEventsActivity) activity;
    }


    public void onDetach() {
        super.onDetach();
    }

    /**
     * Returns the radius as a string; with the comment's minimum of 1, progress 0 gives "1" and
     * progress 24 gives "25". A null seek bar falls back to the integer default_radius resource.
     */
    private String getSeekBarValue(SeekBar seekBar) {

        String radiusValue;
        if (seekBar == null) {
            radiusValue = String.valueOf(getResources().getInteger(R.integer.default_radius));
        } else {
            // the seek bar starts at 0 while the smallest radius is 1
            radiusValue = String.valueOf(seekBar.getProgress() + TabbedEventsActivity.MINIMUM_RADIUS_VALUE);
        }
        return radiusValue;

    }

    @Override
    public void onEventListingFetched() {
        mLogger.debug("Request Done");
        handleFetchResults();
    }

    @Override
    public void onEventListingFailed() {
        mLogger.debug("Request Failed");
        handleFetchResults();
    }

    private void handleFetchResults() {
        this.notifyFragmentDataChanged();
    }

    private void notifyFragmentDataChanged() {
        // The expand icon and the search bar become usable only when there is at least one event;
        // an empty or missing list still switches to the list view below.
        if (F7Manager.SearchEventsHelper.getEvents() != null && F7Manager.SearchEventsHelper.getEvents().size() > 0) {
            mExpandView.setVisibility(View.VISIBLE);
            mSearchBar.setEnabled(true);
        }

        if (!mIsFiltered) {
            switchFragment(SearchEventSubViewType.EVENTS, null);
        } else {
            switchFragment(SearchEventSubViewType.FILTER_EVENTS, mActivityTypeRef);
        }
    }

    @Override
    public void onActivityTypeSelected(int index) {
        // Index 0 is the "all activity types" entry, so the remaining rows are offset by one:
        // index 3 maps to getActivityTypes().get(2).
        if (index == 0) {
            switchFragment(SearchEventSubViewType.EVENTS, null);
            mActivityName.setText(mRes.getString(R.string.filter_all_activity_types));
            mIsFiltered = false;
        } else {
            EventListingV2_1Dto.ActivityTypeDto at = F7Manager.SearchEventsHelper.getActivityTypes().get(index - 1);
            mLogger.error("filtering by " + at.getName());
            mActivityName.setText(at.getName());
            // The ref is passed straight to switchFragment, so it does not depend on mIsFiltered
            // and mActivityTypeRef being set first; those two are stored for later refreshes.
            switchFragment(SearchEventSubViewType.FILTER_EVENTS, at.getSelfRef());
            mIsFiltered = true;
            mActivityTypeRef = at.getSelfRef();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for programmatic changes too, such as the initial setProgress in loadUiData.
        mRadiusText.setText(getSeekBarValue(seekBar) + " miles");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Shows the loading animation while the user drags; the fetch waits until the drag ends,
        // and the reset flag lets a later scroll show a spinner again.
        mIsProgressShown = false;
        switchFragment(SearchEventSubViewType.SEARCHING, null);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mIsProgressShown = false;
        // Fetches once with the final radius; the callback replaces the loading animation.
        F7Manager.SearchEventsHelper.startFetchEventsWithNewRadius(this, mParentActivity, getSeekBarValue(mSeekBar));
    }


    /**
     * This enum allows this fragment be responsible for its ui.
     */
    public enum SearchEventSubViewType {
        EVENTS,
        ACTIVITY_TYPES,
        SEARCHING,
        FILTER_EVENTS
    }

}
