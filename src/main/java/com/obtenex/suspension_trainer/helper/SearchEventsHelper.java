/*
 * Keeps one in-memory event listing (events, places with distances, activity types, occurrences
 * and paging refs) and fills it from a blocking REST event-listing service. The startFetch methods
 * record the listener, cancel any running FetchEventListingDataTask and start a new one, whose
 * done and failed callbacks forward to whatever listener is set when they fire. The fetchEvents
 * entry points pick a query from stored preferences, a new radius or the stored next-page ref,
 * then call fetchEvents. That call either replaces the listing (first page or new radius) or
 * merges a later page into it. All getters and lookups read the shared mEventsDeepDto, which a
 * reset swaps for a fresh object.
 */
package com.obtenex.suspension_trainer.helper;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.asynctask.FetchEventListingDataTask;
import com.obtenex.suspension_trainer.exception.FetchEventsException;
import com.obtenex.suspension_trainer.exception.NoNetworkException;
import com.obtenex.suspension_trainer.listener.OnEventListingFetchListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.PlaceWithDistance;
import com.velvotor.webservice.dto.EventListingV2_1Dto;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

public class SearchEventsHelper {

    /**
     * Chooses which Retrofit call fetchEvents makes: the two FIRST_ values and
     * NEW_RADIUS_WITH_LOCATION reset and replace the listing, while USER_FULL and LOCATION_FULL
     * merge a further page into it.
     */
    public static enum FetchType {
        USER_FULL,
        FIRST_EVENTS_WITH_LOCATION,
        FIRST_EVENTS_WITH_USER,
        NEW_RADIUS_WITH_LOCATION,
        LOCATION_FULL
    }

    /**
     * Page size for first-page and new-radius queries, sent as a query string; because it does not
     * contain "300", fetchEvents records these requests as short listings.
     */
    private static final String TOTAL_FIRST_EVENTS_TO_FETCH = "25";

    private final Context mAppContext;
    /**
     * The accumulated listing. resetEventData replaces this object, so lists handed out earlier by
     * the getters are no longer the live ones afterwards.
     */
    private EventListingV2_1Dto mEventsDeepDto;
    /**
     * True just after a first-page or new-radius fetch succeeds; a merged later page and
     * resetEventData both clear it.
     */
    private boolean mIsReadyForFirstNextEvents;
    private OnEventListingFetchListener mListener;
    /**
     * Set by a successful new-radius request and otherwise changed only through
     * setEventListChanged.
     */
    private boolean mEventListChanged;
    private final Logger mLogger = LoggerFactory.getLogger("c.g.w.helper");

    /**
     * Most recently started task, kept so the next start can cancel it and isAsyncTaskRunning can
     * report on it.
     */
    private FetchEventListingDataTask mTask;

    public SearchEventsHelper(final Context appContext) {
        mEventListChanged = false;
        mAppContext = appContext;
        mEventsDeepDto = new EventListingV2_1Dto();
        mIsReadyForFirstNextEvents = false;
    }

    /**
     * All four calls hit the same path and differ only in their query parameters and the Accept
     * header level (0 for the full user listing, 1 for the rest).
     */
    interface ObtenexEventResource {

        @Headers("Accept: application/vnd.obtenex.event-listing-v2+json; level=0")
        @GET("/v1/event_listing/")
        public EventListingV2_1Dto fetchByUserFull(
                @Query("user") String userRef,
                @Query("location_proximity") String proximity,
                @Query("cursor_start") String cursor,
                @Query("page_size") String pageSize
        );

        @Headers("Accept: application/vnd.obtenex.event-listing-v2+json; level=1")
        @GET("/v1/event_listing/")
        public EventListingV2_1Dto fetchFirstEventsByUser(
                @Query("user") String userRef,
                @Query("page_size") String pageSize
        );


        @Headers("Accept: application/vnd.obtenex.event-listing-v2+json; level=1")
        @GET("/v1/event_listing/")
        public EventListingV2_1Dto fetchFirstEventsByLocation(
                @Query("location_lat") String lat,
                @Query("location_long") String lng,
                @Query("location_proximity") String proximity,
                @Query("page_size") String pageSize
        );

        @Headers("Accept: application/vnd.obtenex.event-listing-v2+json; level=1")
        @GET("/v1/event_listing/")
        public EventListingV2_1Dto fetchByLocationFull(
                @Query("location_lat") String lat,
                @Query("location_long") String lng,
                @Query("location_proximity") String proximity,
                @Query("cursor_start") String cursor,
                @Query("page_size") String pageSize
        );

    }

    /**
     * Radius used whenever a query has no proximity of its own, read from an integer resource and
     * sent as a string.
     */
    public String getDefaultRadius(final Context appContext) {

        return String.valueOf(appContext.getResources().getInteger(R.integer.default_radius));

    }

    public boolean hasEventListChanged() {

        return mEventListChanged;
    }

    public void setEventListChanged(final boolean flagEventChange) {

        mEventListChanged = flagEventChange;

    }

    public void startFetchEventsUsingNextPageRef(final OnEventListingFetchListener listener) {

        newStartFetch(listener, FetchEventListingDataTask.AsyncFetchType.USING_NEXT_PAGE_REF, null, null);
    }

    /**
     * Does nothing, and leaves the old listener in place, when a listing with at least one event
     * is already held. After resetEventData the event list is empty, so the fetch goes ahead.
     */
    public void startFetchEventsFirstTime(final OnEventListingFetchListener listener) {

        if(mEventsDeepDto != null && mEventsDeepDto.getEvents() != null && mEventsDeepDto.getEvents().size() != 0) return;
        newStartFetch(listener, FetchEventListingDataTask.AsyncFetchType.FIRST_TIME, null, null);
    }

    public void startFetchEventsWithNewRadius(
            final OnEventListingFetchListener listener,
            final Activity activity,
            final String radius) {

        newStartFetch(listener, FetchEventListingDataTask.AsyncFetchType.NEW_RADIUS, activity, radius);
    }

    /**
     * The listener is stored before the task is built, and the task's callbacks read mListener
     * only when they fire. A later setListener therefore redirects the result of a task that is
     * already running.
     */
    private void newStartFetch(
            final OnEventListingFetchListener listener,
            final FetchEventListingDataTask.AsyncFetchType asyncFetchType,
            final Activity activity,
            final String loc_proximity) {

        setListener(listener);

        FetchEventListingDataTask task = new FetchEventListingDataTask(asyncFetchType) {
            @Override
            public void onRequestDone() {
                if (mListener != null) {
                    mListener.onEventListingFetched();
                }
            }

            @Override
            public void onRequestFailed() {
                if (mListener != null) {
                    mListener.onEventListingFailed();
                }
            }
        };

        // A still-running earlier task is cancelled with interruption so that two fetches do not
        // both write to mEventsDeepDto.
        if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
            mTask.cancel(true);
        }

        mTask = task;

        // Only NEW_RADIUS hands coordinates and radius to the task. With no stored location, the
        // coordinates become empty strings, which fetchEventsWithNewRadius rejects.
        if (asyncFetchType == FetchEventListingDataTask.AsyncFetchType.NEW_RADIUS) {

            LocationHelper.UserLocation loc = F7Manager.PrefsHelper.getLastLocation();

            String loc_lat = loc == null ? "" : String.valueOf(loc.getLatitude());
            String loc_long = loc == null ? "" : String.valueOf(loc.getLongitude());

            task.execute(loc_lat, loc_long, loc_proximity);
        } else {
            task.execute();
        }

    }

    /**
     * Prefers the stored location and falls back to the user ref only when the location is absent
     * or either coordinate is -1, which is the marker for none. Example: userRef "u1" with
     * location (-1,-1) gives a user query, but location (51.5,-0.1) gives a location query at the
     * default radius whatever the userRef is. Returns false when neither is usable.
     */
    public boolean fetchEventsFirstTime() {

        String userRef = F7Manager.PrefsHelper.getUserRef();
        LocationHelper.UserLocation location = F7Manager.PrefsHelper.getLastLocation();

        String loc_lat;
        String loc_long;
        String loc_proximity = getDefaultRadius(mAppContext);

        if ((userRef != null) && (location == null || location.getLatitude() == -1 || location.getLongitude() == -1)) {

            fetchEvents(FetchType.FIRST_EVENTS_WITH_USER, null, null, null, userRef, null, TOTAL_FIRST_EVENTS_TO_FETCH);

        } else if (location != null && location.getLatitude() != -1 && location.getLongitude() != -1) {

            // Float.toString keeps the stored float precision, for example 51.5f becomes "51.5".
            loc_lat = Float.toString(location.getLatitude());
            loc_long = Float.toString(location.getLongitude());

            fetchEvents(FetchType.FIRST_EVENTS_WITH_LOCATION, loc_lat, loc_long, loc_proximity, null, null, TOTAL_FIRST_EVENTS_TO_FETCH);

        } else {
            return false;
        }

        return true;
    }

    /**
     * Replays the query parameters of the stored next-page URL, preferring coordinates over the
     * user ref. Example: "...?location_lat=1.0&location_long=2.0&cursor_start=abc&page_size=300"
     * with no proximity gives LOCATION_FULL at the default radius with cursor abc, and page size
     * "300" counts as a long listing. Returns false when there is no ref or neither coordinates
     * nor a user are present.
     */
    public boolean fetchEventsUsingNextPageRef() {

        if (mEventsDeepDto.getNextPageRef() == null) {
            return false;
        }

        mLogger.error(mEventsDeepDto.getNextPageRef());

        Uri nextPageRefUri = Uri.parse(mEventsDeepDto.getNextPageRef());

        String loc_lat = nextPageRefUri.getQueryParameter("location_lat");
        String loc_long = nextPageRefUri.getQueryParameter("location_long");
        String loc_proximity = nextPageRefUri.getQueryParameter("location_proximity");
        String user = nextPageRefUri.getQueryParameter("user");
        String page_size = nextPageRefUri.getQueryParameter("page_size");
        String cursor_start = nextPageRefUri.getQueryParameter("cursor_start");

        if (loc_proximity == null || loc_proximity.isEmpty()) {
            loc_proximity = getDefaultRadius(mAppContext);
        }

        if (loc_lat != null && !loc_lat.isEmpty() && loc_long != null && !loc_long.isEmpty()) {
            fetchEvents(FetchType.LOCATION_FULL, loc_lat, loc_long, loc_proximity, null, cursor_start, page_size);
        } else if (user != null && !user.isEmpty()) {
            fetchEvents(FetchType.USER_FULL, null, null, loc_proximity, user, cursor_start, page_size);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Needs both coordinates non-empty. The radius is passed on unchecked, and a valid request
     * resets the listing and marks it changed.
     */
    public boolean fetchEventsWithNewRadius(
            final String loc_lat,
            final String loc_long,
            final String loc_proximity) {

        if (loc_lat != null && !loc_lat.isEmpty() && loc_long != null && !loc_long.isEmpty()) {
            fetchEvents(FetchType.NEW_RADIUS_WITH_LOCATION , loc_lat, loc_long, loc_proximity, null, null, TOTAL_FIRST_EVENTS_TO_FETCH);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Makes a blocking Retrofit call, so it must run off the main thread. A RetrofitError clears
     * the listing and is thrown on. NoNetworkException and FetchEventsException must be unchecked
     * because they are not declared, so they reach the caller.
     */
    private void fetchEvents(
            final FetchType fetchType,
            final String loc_lat,
            final String loc_long,
            final String loc_proximity,
            final String user,
            final String cursor,
            final String pageSize)
            throws RuntimeException {

        Boolean isShortListing;
        Boolean isLongListing;
        Boolean isFirstEventsFetch = false;
        EventListingV2_1Dto resultDto = null;
        String url = mAppContext.getString(R.string.api_url);

        // A page size containing "300" is timed as a long listing and any other size as a short
        // one. pageSize must therefore be non-null.
        isLongListing = pageSize.contains("300");
        isShortListing = !isLongListing;

        // These three types reset the listing before the request and replace it with the result;
        // the other two merge into what is held.
        if(fetchType == FetchType.FIRST_EVENTS_WITH_LOCATION || fetchType == FetchType.FIRST_EVENTS_WITH_USER || fetchType == FetchType.NEW_RADIUS_WITH_LOCATION)
            isFirstEventsFetch = true;

        mLogger.debug("Fetch Event URL: " + url);

        try {

            // NoNetworkException is not a RetrofitError, so it escapes the catch below and leaves
            // the stored listing untouched.
            if (!Utils.isConnected(this.mAppContext)) {
                throw new NoNetworkException();
            }

            // A new adapter is built on every call, using the base URL from the api_url string
            // resource.
            final RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(url).build();
            ObtenexEventResource restClient = restAdapter.create(ObtenexEventResource.class);

            final long start = new Date().getTime();

            mLogger.error("fetch type is " + fetchType.toString());

            switch (fetchType) {
                case FIRST_EVENTS_WITH_USER:
                    // The reset happens before the request, so a failed first fetch leaves an
                    // empty listing rather than the previous one.
                    resetEventData();
                    resultDto = restClient.fetchFirstEventsByUser(user, pageSize);
                    break;

                case USER_FULL:
                    resultDto = restClient.fetchByUserFull(user, loc_proximity, cursor, pageSize);
                    break;

                case FIRST_EVENTS_WITH_LOCATION:
                case NEW_RADIUS_WITH_LOCATION:
                    resetEventData();
                    resultDto = restClient.fetchFirstEventsByLocation(loc_lat, loc_long, loc_proximity, pageSize);
                    break;

                case LOCATION_FULL:
                    resultDto = restClient.fetchByLocationFull(loc_lat, loc_long, loc_proximity, cursor, pageSize);
                    break;
            }

            // Set as soon as the request returns, before the null check below.
            if ( fetchType == FetchType.NEW_RADIUS_WITH_LOCATION)
                setEventListChanged(true);

            // Timing is recorded before the null check, so a null response is still counted.
            if ( isShortListing) {

                F7Manager.AnalyticsHelper.registerEventListingTime(AnalyticsHelper.EventListingType.SHORT_LISTING,
                                                                   start,
                                                                   System.currentTimeMillis());
            } else if (isLongListing) {

                F7Manager.AnalyticsHelper.registerEventListingTime(AnalyticsHelper.EventListingType.LONG_LISTING,
                        start,
                        System.currentTimeMillis());
            } else {

                F7Manager.AnalyticsHelper.registerEventListingTime(AnalyticsHelper.EventListingType.OTHER_LISTING,
                        start,
                        System.currentTimeMillis());
            }

            // By this point a first-page type has already cleared the listing, so this failure
            // leaves it empty.
            if (resultDto == null) {
                mLogger.error("Event Listing returned null");
                throw new FetchEventsException("null events");
            }

            mLogger.debug("lat:" + loc_lat);
            mLogger.debug("long:" + loc_long);
            mLogger.debug("fetch duration (ms): " + (new Date().getTime() - start));
            mLogger.debug("size:" + resultDto.getEvents().size());

            // Distances are measured from the query's own coordinates. User queries carry none, so
            // the last stored location is used instead, converted through a string to keep its
            // float value, for example 51.5f gives 51.5.
            Location usersLocation = new Location("User");

            if (loc_lat != null && loc_long != null) {
                usersLocation.setLatitude(Double.parseDouble(loc_lat));
                usersLocation.setLongitude(Double.parseDouble(loc_long));
            } else {
                LocationHelper.UserLocation usersLastKnownLocation = F7Manager.PrefsHelper.getLastLocation();
                usersLocation.setLatitude(Double.parseDouble(Float.toString(usersLastKnownLocation.getLatitude())));
                usersLocation.setLongitude(Double.parseDouble(Float.toString(usersLastKnownLocation.getLongitude())));
            }

            Location placeLocation = new Location("Place");

            // Collects places that are not yet stored, each wrapped with its distance.
            List<EventListingV2_1Dto.PlaceDto> hashPlaceDot = new ArrayList<>();

            for (EventListingV2_1Dto.PlaceDto placeDto : resultDto.getPlaces()) {

            	// When merging, a stored place with the same selfRef is replaced at its current
            	// index so the list order holds. First fetches skip the search because the list
            	// was just reset.
            	int indexOfPlaceToUpdate = -1;

            	if (!isFirstEventsFetch && mEventsDeepDto.getPlaces() != null) {

            		for (EventListingV2_1Dto.PlaceDto item : mEventsDeepDto.getPlaces()) {
            			if (item.getSelfRef().equals(placeDto.getSelfRef())) {
            				indexOfPlaceToUpdate = mEventsDeepDto.getPlaces().indexOf(item);
            				break;
                        }
                    }
            	}

            	placeLocation.setLatitude(placeDto.getLocation().getLatitude().doubleValue());
                placeLocation.setLongitude(placeDto.getLocation().getLongitude().doubleValue());

                // Distance in meters. Both this value and its conversion by
                // PlaceHelper.metersToMiles are stored with the place.
                float distance = usersLocation.distanceTo(placeLocation);

                if (indexOfPlaceToUpdate >= 0) {
                	mEventsDeepDto.getPlaces().set(indexOfPlaceToUpdate, PlaceHelper.createPlaceWithDistance(placeDto, PlaceHelper.metersToMiles(mAppContext, distance), distance));
                } else {
                	hashPlaceDot.add(PlaceHelper.createPlaceWithDistance(placeDto, PlaceHelper.metersToMiles(mAppContext, distance), distance));
                }
            }

            // The first page is copied wholesale, except that places come from the
            // distance-wrapped list.
            if(isFirstEventsFetch) {

                mEventsDeepDto.setActivityTypes(resultDto.getActivityTypes());
                mEventsDeepDto.setEvents(resultDto.getEvents());
                mEventsDeepDto.setEventOccurrences(resultDto.getEventOccurrences());
                mEventsDeepDto.setPlaces(hashPlaceDot);
                mEventsDeepDto.setNextPageRef(resultDto.getNextPageRef());
                mEventsDeepDto.setPreviousPageRef(resultDto.getPreviousPageRef());
                mEventsDeepDto.setSelfRef(resultDto.getSelfRef());

                mIsReadyForFirstNextEvents = true;
                mLogger.info("Fetch Events and set EventDto with new data done successfully.");

            }else {

                // Activity types and events are kept only if their selfRef is not already stored;
                // the check runs against the stored lists, not within this page.
                List<EventListingV2_1Dto.ActivityTypeDto> hashActivityTypes = new ArrayList<>();

                for (EventListingV2_1Dto.ActivityTypeDto activity : resultDto.getActivityTypes()) {
                    EventListingV2_1Dto.ActivityTypeDto foundActivity = retrieveActivityType(activity.getSelfRef());
                    if (foundActivity == null)
                        hashActivityTypes.add(activity);
                }

                List<EventListingV2_1Dto.EventDto> hashEventDots = new ArrayList<>();

                for (EventListingV2_1Dto.EventDto eventDto : resultDto.getEvents()) {
                    EventListingV2_1Dto.EventDto foundEvent = retrieveEvent(eventDto.getSelfRef());
                    if (foundEvent == null)
                        hashEventDots.add(eventDto);
                }

                mEventsDeepDto.getActivityTypes().addAll(hashActivityTypes);
                mEventsDeepDto.getEvents().addAll(hashEventDots);
                mEventsDeepDto.getPlaces().addAll(hashPlaceDot);
                // Occurrences are appended without any duplicate check. The paging refs are
                // overwritten with those of the newest page.
                mEventsDeepDto.getEventOccurrences().addAll(resultDto.getEventOccurrences());
                mEventsDeepDto.setNextPageRef(resultDto.getNextPageRef());
                mEventsDeepDto.setPreviousPageRef(resultDto.getPreviousPageRef());
                mEventsDeepDto.setSelfRef(resultDto.getSelfRef());

                mLogger.info("Fetch Events and update current EventDto done successfully.");

                mIsReadyForFirstNextEvents = false;
            }

            // Runs after every successful fetch, ordering activity types by name ignoring case, so
            // "yoga" sorts after "Boxing".
            if (mEventsDeepDto.getActivityTypes().size() > 0) {
                Collections.sort(mEventsDeepDto.getActivityTypes(),
                        new Comparator<EventListingV2_1Dto.ActivityTypeDto>() {
                            @Override
                            public int compare(EventListingV2_1Dto.ActivityTypeDto activityType1, EventListingV2_1Dto.ActivityTypeDto activityType2) {
                                return activityType1.getName().compareToIgnoreCase(activityType2.getName());
                            }
                        });
            }

        } catch (RetrofitError e) {
            // Only logging depends on whether a response exists; every RetrofitError then clears
            // the whole listing, earlier merged pages included.
            if (e != null && e.getResponse() != null) {
                Response errResponse = e.getResponse();

                mLogger.error("Exception in fetching Event Listing : " + e + "--" + errResponse);
                if (errResponse != null) {
                    mLogger.error("Exception Response : " + errResponse.toString());
                }
            } else {
                mLogger.error("Exception in fetching Event Listing : " + e + "-- Response is null");
            }

            resetEventData();

            // Log Exception
            Mint.logException(e);
            // The task maps it to a failure status.
            throw e;
        }
    }

    /**
     * Empty lists rather than nulls let later merges call addAll, and null paging refs make
     * areThereMoreEventsToFetch return false.
     */
    private void resetEventData() {

        mEventsDeepDto = new EventListingV2_1Dto();
        mEventsDeepDto.setActivityTypes(new ArrayList<EventListingV2_1Dto.ActivityTypeDto>());
        mEventsDeepDto.setEvents(new ArrayList<EventListingV2_1Dto.EventDto>());
        mEventsDeepDto.setPlaces(new ArrayList<EventListingV2_1Dto.PlaceDto>());
        mEventsDeepDto.setEventOccurrences(new ArrayList<EventListingV2_1Dto.EventOccurrenceDto>());
        mEventsDeepDto.setNextPageRef(null);
        mEventsDeepDto.setPreviousPageRef(null);
        mEventsDeepDto.setSelfRef(null);

        mIsReadyForFirstNextEvents = false;

    }

    public boolean isReadyForFirstNextEvents() {
        return mIsReadyForFirstNextEvents;
    }

    /**
     * Treats the literal string "null" the same as a missing next-page ref.
     */
    public boolean areThereMoreEventsToFetch() {
        Log.e("MoreEventsToFetch", "" + mEventsDeepDto.getNextPageRef());
        if (mEventsDeepDto != null && mEventsDeepDto.getNextPageRef() != null && !mEventsDeepDto.getNextPageRef().equals("null")) {
            return true;
        }
        return false;
    }

    /**
     * Only RUNNING counts, so a finished or cancelled task reports false.
     */
    public boolean isAsyncTaskRunning() {
        return (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING);
    }

    /**
     * The listener must be non-null, because its class name is logged.
     */
    public void setListener(final OnEventListingFetchListener listener) {

        mLogger.info("Listener set to " + listener.getClass().getName());

        mListener = listener;

    }

    /**
     * Returns true if any stored place is not a PlaceWithDistance (caught as a ClassCastException)
     * or any event's placeRef has no stored place. Empty lists give false.
     */
    public boolean arePlacesIncomplete() {
        boolean missingPlace = false;

        try {
            // Fails with ClassCastException when places were not converted to PlaceWithDistance
            for (EventListingV2_1Dto.PlaceDto placeDistance : mEventsDeepDto.getPlaces()) {
                PlaceWithDistance pd = (PlaceWithDistance) placeDistance;
            }

            for (EventListingV2_1Dto.EventDto eventDto : mEventsDeepDto.getEvents()) {
                EventListingV2_1Dto.PlaceDto place = retrievePlace(eventDto.getPlaceRef());
                if (place == null) {
                    missingPlace = true;
                    break;
                }
            }
        } catch (ClassCastException e) {
            mLogger.error("Error: " + e.getMessage());
            missingPlace = true;
        }

        return missingPlace;
    }

    /**
     * Returns the live list, so changes made by callers alter the stored listing.
     */
    public List<EventListingV2_1Dto.EventDto> getEvents() {

        if (mEventsDeepDto != null && mEventsDeepDto.getEvents() != null) {
            return mEventsDeepDto.getEvents();
        } else {
            return null;
        }
    }

    public List<EventListingV2_1Dto.PlaceDto> getPlaces() {

        return mEventsDeepDto.getPlaces();

    }

    public List<EventListingV2_1Dto.ActivityTypeDto> getActivityTypes() {
        return mEventsDeepDto.getActivityTypes();

    }

    /**
     * Each lookup goes through EventHelper by selfRef over the current lists, so results change
     * after a reset or merge.
     */
    public EventListingV2_1Dto.EventDto retrieveEvent(String eventSelfRef) {
        return EventHelper.findEvent(mEventsDeepDto.getEvents(), eventSelfRef);
    }

    public EventListingV2_1Dto.PlaceDto retrievePlace(String placeSelfRef) {
        return EventHelper.findPlace(mEventsDeepDto.getPlaces(), placeSelfRef);
    }

    public EventListingV2_1Dto.ActivityTypeDto retrieveActivityType(String activityTypeSelfRef) {
        return EventHelper.findActivityType(mEventsDeepDto.getActivityTypes(), activityTypeSelfRef);
    }

    public EventListingV2_1Dto.EventOccurrenceDto retrieveEventOccurrence(String eventOccurrenceSelfRef) {
        return EventHelper.findOccurrence(mEventsDeepDto.getEventOccurrences(), eventOccurrenceSelfRef);
    }

    public List<EventListingV2_1Dto.EventOccurrenceDto> getOccurrences() {
        return mEventsDeepDto.getEventOccurrences();

    }

}
