/*
 * Shows the current user's upcoming event occurrences in a RecyclerView, together with the
 * matching events and places. The three lists are created once in onCreate and handed to
 * EventAdapter in initializeUi; populateEventList then clears and refills them in place and
 * notifies the adapter. Refreshes happen in onResume, when the page becomes visible to the user,
 * and when the listing-fetch callback reports success, while a failure callback changes nothing.
 * Clicking a row records an analytics hit and opens the event screen for that occurrence.
 */
package com.obtenex.suspension_trainer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.EventAdapter;
import com.obtenex.suspension_trainer.helper.ActivityHelper;
import com.obtenex.suspension_trainer.helper.AnalyticsHelper;
import com.obtenex.suspension_trainer.listener.OnEventListingFetchListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.view.DividerItemDecoration;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;
import com.velvotor.webservice.dto.EventListingV2_1Dto;

import java.util.ArrayList;
import java.util.List;

public class AttendingEventsFragment extends Fragment implements ObtenexViewHolderBase.OnItemClicked, OnEventListingFetchListener {

    /**
     * Argument key under which newInstance stores the optional activity-type reference; the
     * no-argument factory stores null.
     */
    protected static final String FILTER_ACTIVITY_TYPE_REF = "filter_activity_type_ref";

    protected RecyclerView mRecyclerView;

    protected LinearLayoutManager mLayoutManager;

    EventAdapter mAdapter;

    private List<EventListingV2_1Dto.EventDto> mEvents;
    private List<EventListingV2_1Dto.EventOccurrenceDto> mOccurrences;
    private List<EventListingV2_1Dto.PlaceDto> mPlaces;
    private TextView mNoEventsText;

    public static AttendingEventsFragment newInstance() {
        return newInstance(null);
    }

    public static AttendingEventsFragment newInstance(String activityRefFilter) {
        AttendingEventsFragment fragment = new AttendingEventsFragment();
        Bundle args = new Bundle();
        args.putString(FILTER_ACTIVITY_TYPE_REF, activityRefFilter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before initializeUi passes them to the adapter, and afterwards only
        // cleared and refilled, never reassigned.
        mEvents = new ArrayList<>();
        mPlaces = new ArrayList<>();
        mOccurrences = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.event_list_fragment, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUi(view);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume comes after onViewCreated, so mAdapter and mNoEventsText are already set when
        // the list is filled.
        populateEventList();
    }

    private void populateEventList() {
        // Refill from scratch so repeated calls don't duplicate entries
        mOccurrences.clear();
        mPlaces.clear();
        mEvents.clear();
        mOccurrences.addAll(F7Manager.UserContextHelper.getMyUpcomingEvents());
        mPlaces.addAll(F7Manager.UserContextHelper.getMyEventsPlaces());
        mEvents.addAll(F7Manager.UserContextHelper.getMyEvents());

        mAdapter.notifyDataSetChanged();
        // The empty text depends only on occurrences because they are the rows; events and places
        // may still hold entries while it shows.
        mNoEventsText.setVisibility(mOccurrences.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected void initializeUi(View root) {
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_event_list);

        mNoEventsText = (TextView) root.findViewById(R.id.empty);

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1, 2f));

        setupAdapter();
    }

    protected void setupAdapter() {
        mAdapter = new EventAdapter(getActivity(), this, mOccurrences, mEvents, mPlaces, false);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClicked(View itemView, int position) {
        F7Manager.AnalyticsHelper.registerHit(AnalyticsHelper.HitType.SEARCH_SCREEN_EVENT_VIEW);
        // The row position indexes mOccurrences directly, so the order of that list is the order
        // of the rows.
        ActivityHelper.showEventActivity(getActivity(), mOccurrences.get(position), false);
    }

    @Override
    public void onEventListingFetched() {
        populateEventList();
    }

    @Override
    public void onEventListingFailed() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers a refresh; being hidden does nothing. The pager may show
        // the page before its view is built, and onResume fills it then.
        if (isVisibleToUser && mAdapter != null) {
            populateEventList();
        }
    }
}
