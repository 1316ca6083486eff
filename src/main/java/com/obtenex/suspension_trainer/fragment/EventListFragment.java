/*
 * Lists event occurrences in a RecyclerView, taking them from the user's upcoming or past events
 * or from the cached search results, as chosen by the PullDataFrom value in the fragment
 * arguments. onCreate reads that choice and creates three lists, initializeUi hands those same
 * list objects to an EventAdapter, and populateEventList refills them in place on each resume so
 * the adapter sees the new contents. A click either opens the chosen occurrence or asks the search
 * helper for the next page. When that page arrives, onEventListingFetched switches the source to
 * SEARCH, rebuilds the adapter while attached and refills the lists.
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

/**
 * This is a list of all events in the given context. They come from "upcoming
 * events", "past events", "filtered events" or "search".
 */

public class EventListFragment extends Fragment
		implements ObtenexViewHolderBase.OnItemClicked,
		OnEventListingFetchListener {
	/**
	 * Argument keys written by newInstance and read in onCreate.
	 */
	protected static final String FILTER_ACTIVITY_TYPE_REF = "filter_activity_type_ref";
	protected static final String PULL_DATA_FROM = "pull_data_from";
	protected RecyclerView mRecyclerView;
	protected LinearLayoutManager mLayoutManager;
	private PullDataFrom mPullDataFrom;
	private String mFilterActivityRef;
	private EventAdapter mAdapter;
	/**
	 * The three lists are shared by reference with mAdapter; positions in onItemClicked index into
	 * mOccurrences.
	 */
	private List<EventListingV2_1Dto.EventDto> mEvents;
	private List<EventListingV2_1Dto.PlaceDto> mPlaces;
	private List<EventListingV2_1Dto.EventOccurrenceDto> mOccurrences;
	private TextView mNoEventsText;

	/**
	 * Also decides whether the adapter gets a load-more card and whether the list height is set by
	 * hand.
	 */
	public enum PullDataFrom {
		UPCOMING, PAST, SEARCH, FILTER_SEARCH
	}

	/**
	 * The filter ref is null here, which is fine because onCreate only reads it for FILTER_SEARCH.
	 */
	public static EventListFragment newInstance(PullDataFrom pullDataFrom) {
		return newInstance(pullDataFrom, null);
	}

	/**
	 * For FILTER_SEARCH. Pass the activity type ref to filter the content.
	 */
	public static EventListFragment newInstance(PullDataFrom pullDataFrom, String activityTypeRef) {
		EventListFragment fragment = new EventListFragment();
		Bundle args = new Bundle();
		args.putSerializable(PULL_DATA_FROM, pullDataFrom);
		args.putString(FILTER_ACTIVITY_TYPE_REF, activityTypeRef);
		fragment.setArguments(args);
		return fragment;
	}

	public EventListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires arguments set through newInstance; onCreate reads nothing from
		// savedInstanceState.
		mPullDataFrom = (PullDataFrom) getArguments().getSerializable(PULL_DATA_FROM);
		// For every other source mFilterActivityRef stays null.
		if (mPullDataFrom == PullDataFrom.FILTER_SEARCH) {
			mFilterActivityRef = getArguments().getString(FILTER_ACTIVITY_TYPE_REF);
		}
		// Created once here; later refreshes clear and refill these lists rather than replace
		// them, so the adapter keeps pointing at live data.
		mEvents = new ArrayList<EventListingV2_1Dto.EventDto>();
		mPlaces = new ArrayList<EventListingV2_1Dto.PlaceDto>();
		mOccurrences = new ArrayList<EventListingV2_1Dto.EventOccurrenceDto>();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(PULL_DATA_FROM, mPullDataFrom);
		outState.putString(FILTER_ACTIVITY_TYPE_REF, mFilterActivityRef);
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.event_list_fragment, container, false);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// initializeUi runs before onResume, so mAdapter and mNoEventsText exist when
		// populateEventList first runs.
		initializeUi(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on every resume, so returning from another screen shows the helpers' current
		// data.
		populateEventList();
	}

	private void populateEventList() {
		// Cleared first so repeated calls do not pile up duplicate entries.
		mEvents.clear();
		mPlaces.clear();
		mOccurrences.clear();

		// Now put the new events from the respective data source.
		switch (mPullDataFrom) {
			case UPCOMING:
				mOccurrences.addAll(
						F7Manager.UserContextHelper.getMyUpcomingEvents());
				mPlaces.addAll(
						F7Manager.UserContextHelper.getMyEventsPlaces());
				mEvents.addAll(
						F7Manager.UserContextHelper.getMyEvents());

				break;
			case PAST:
				mOccurrences.addAll(
						F7Manager.UserContextHelper.getMyPastEvents());
				mPlaces.addAll(
						F7Manager.UserContextHelper.getMyEventsPlaces());
				mEvents.addAll(
						F7Manager.UserContextHelper.getMyEvents());

				break;
			case SEARCH:
				// Search results come from the cached search fetches.
				if (F7Manager.SearchEventsHelper.getOccurrences() != null) {
					mOccurrences.addAll(
							F7Manager.SearchEventsHelper.getOccurrences());
					mEvents.addAll(
							F7Manager.SearchEventsHelper.getEvents());
					mPlaces.addAll(
							F7Manager.SearchEventsHelper.getPlaces());
				}
				break;
			case FILTER_SEARCH:
				if (F7Manager.SearchEventsHelper.getOccurrences() != null) {
					// Keeps an occurrence only when its event is found and has the filter's
					// activity type ref, adding event and occurrence as a pair; e.g. three
					// occurrences of which two match give two occurrences and two events, while
					// all places are added.
					for (EventListingV2_1Dto.EventOccurrenceDto o
							: F7Manager.SearchEventsHelper.getOccurrences()) {
						EventListingV2_1Dto.EventDto e =
								F7Manager.SearchEventsHelper.retrieveEvent(o.getEventRef());

						if (e != null &&
								e.getActivityTypeRef().equals(mFilterActivityRef)) {
							mEvents.add(e);
							mOccurrences.add(o);
						}
					}

					mPlaces.addAll(
							F7Manager.SearchEventsHelper.getPlaces());
				}
				break;
			default:
				break;
		}

		// A full refresh is needed because the lists were changed in place rather than through
		// adapter calls.
		mAdapter.notifyDataSetChanged();
		// Emptiness is judged on occurrences alone, so events or places without occurrences still
		// show the empty text.
		mNoEventsText.setVisibility(mOccurrences.isEmpty() ? View.VISIBLE : View.GONE);

		// Size the list manually so that it fits all items
		if (mPullDataFrom != PullDataFrom.UPCOMING && mPullDataFrom != PullDataFrom.PAST) {
			// Only search sources are resized here; UPCOMING and PAST keep the height from the
			// layout.
			setListHeightDynamically(mRecyclerView);
		}
	}

	protected void initializeUi(View root) {
		mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_event_list);
		mNoEventsText = (TextView) root.findViewById(R.id.empty);

		mLayoutManager = new LinearLayoutManager(getActivity(),
				LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
				1, 2.0F));

		setupAdapter();
	}

	/**
	 * Called from initializeUi and again after each fetched page, so the load-more flag is read
	 * fresh from the search helper each time.
	 */
	protected void setupAdapter() {
		if (mPullDataFrom == PullDataFrom.PAST || mPullDataFrom == PullDataFrom.UPCOMING) {
			mAdapter = new EventAdapter(getActivity(), this, mOccurrences, mEvents, mPlaces,
					false);
		} else {
			// Search lists end with the load-more card while the listing has a next page.
			mAdapter = new EventAdapter(getActivity(), this, mOccurrences, mEvents, mPlaces,
					F7Manager.SearchEventsHelper.areThereMoreEventsToFetch());
		}
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClicked(View itemView, int position) {
		// The hit is registered for every click, including the load-more card and clicks on
		// user-context lists.
		F7Manager.AnalyticsHelper.registerHit(
				AnalyticsHelper.HitType.SEARCH_SCREEN_EVENT_VIEW);
		if (mAdapter.isLoadMoreEventsCard(position)) {
			// The result comes back through onEventListingFetched or onEventListingFailed on this
			// fragment.
			F7Manager.SearchEventsHelper.startFetchEventsUsingNextPageRef(this);
		} else {
			// The last flag is true only for SEARCH and FILTER_SEARCH.
			ActivityHelper.showEventActivity(
					getActivity(),
					mOccurrences.get(position),
					mPullDataFrom == PullDataFrom.SEARCH ||
							mPullDataFrom == PullDataFrom.FILTER_SEARCH);
		}
	}

	/**
	 * Sets the height in pixels to the adapter's item count times 612, e.g. 5 items give 3060;
	 * nothing happens before an adapter exists.
	 */
	public void setListHeightDynamically(RecyclerView recyclerView) {
		if (mAdapter != null) {
			ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
			params.height = mAdapter.getItemCount() * 612;
			recyclerView.setLayoutParams(params);
			recyclerView.requestLayout();
		}
	}

	@Override
	public void onEventListingFetched() {
		// From here on the list is shown as SEARCH, so a FILTER_SEARCH list stops filtering and
		// shows all cached results.
		mPullDataFrom = PullDataFrom.SEARCH;
		// A new adapter drops the load-more card after the last page (a replaced list keeps its).
		if (isAdded()) {
			setupAdapter();
		}
		populateEventList();
	}

	@Override
	public void onEventListingFailed() {
	}
}
