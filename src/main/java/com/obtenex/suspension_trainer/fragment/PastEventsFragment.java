/*
 * Lists the user's past event occurrences in a vertical RecyclerView backed by EventAdapter. Three
 * lists (occurrences, events, places) are created once in onCreate and given to the adapter when
 * the view is built. populateEventList clears and refills them in place from
 * F7Manager.UserContextHelper. It runs on resume, when an event listing fetch reports success, and
 * when the pager page becomes visible after its view exists. Tapping a row records an analytics
 * hit and opens the event screen for the occurrence at that position.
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

public class PastEventsFragment extends Fragment implements ObtenexViewHolderBase.OnItemClicked,
        OnEventListingFetchListener {

    /**
     * Argument key under which newInstance(String) stores the activity type ref in the fragment's
     * arguments Bundle.
     */
    protected static final String FILTER_ACTIVITY_TYPE_REF = "filter_activity_type_ref";

    protected RecyclerView mRecyclerView;

    protected LinearLayoutManager mLayoutManager;

    EventAdapter mAdapter;

    /**
     * These lists are refilled in place and never reassigned, so the instances handed to
     * EventAdapter in setupAdapter stay the ones being refreshed.
     */
    private List<EventListingV2_1Dto.EventDto> mEvents;

    private List<EventListingV2_1Dto.PlaceDto> mPlaces;

    private List<EventListingV2_1Dto.EventOccurrenceDto> mOccurrences;

    private TextView mNoEventsText;

    public PastEventsFragment() {
    }

    public static PastEventsFragment newInstance() {
        // With no filter the key is still written, holding a null value.
        return newInstance(null);
    }

    public static PastEventsFragment newInstance(String activityTypeRef) {
        PastEventsFragment fragment = new PastEventsFragment();
        Bundle args = new Bundle();
        args.putString(FILTER_ACTIVITY_TYPE_REF, activityTypeRef);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the lists here, before any view exists, lets populateEventList run safely from
        // the fetch callback even when the adapter is still null.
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
        populateEventList();
    }

    private void populateEventList() {
        // Clearing first means the repeated refreshes from onResume, the fetch callback and the
        // visibility hint replace the data rather than duplicating it.
        mEvents.clear();
        mPlaces.clear();
        mOccurrences.clear();
        mOccurrences.addAll(F7Manager.UserContextHelper.getMyPastEvents());
        mPlaces.addAll(F7Manager.UserContextHelper.getMyEventsPlaces());
        mEvents.addAll(F7Manager.UserContextHelper.getMyEvents());

        // Before initializeUi has run there is no adapter or empty-text view, so only the lists
        // are filled. The empty message depends on mOccurrences alone, the same list that row
        // clicks index into.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mNoEventsText.setVisibility(mOccurrences.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    protected void initializeUi(View root) {
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_event_list);

        mNoEventsText = (TextView) root.findViewById(R.id.empty);

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL, 2.0F));

        setupAdapter();
    }

    protected void setupAdapter() {
        // The occurrences are passed alongside events and places, and onItemClicked reads
        // mOccurrences by adapter position. Row positions must therefore match indexes in
        // mOccurrences.
        mAdapter = new EventAdapter(getActivity(), this, mOccurrences, mEvents, mPlaces, false);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClicked(View itemView, int position) {
        F7Manager.AnalyticsHelper.registerHit(AnalyticsHelper.HitType.SEARCH_SCREEN_EVENT_VIEW);
        ActivityHelper.showEventActivity(getActivity(), mOccurrences.get(position),
                false);
    }

    @Override
    public void onEventListingFetched() {
        populateEventList();
    }

    /**
     * A failed fetch leaves the current lists and views unchanged.
     */
    @Override
    public void onEventListingFailed() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may show the page before its view is built, and onResume fills it then.
        if (isVisibleToUser && mAdapter != null) {
            populateEventList();
        }
    }
}
