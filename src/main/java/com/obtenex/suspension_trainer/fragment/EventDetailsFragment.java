/*
 * Shows the details of one event, found by its self reference in either the user's own events or
 * the search results, depending on which factory method built the fragment. The factory methods
 * store the reference and two flags as arguments, and onCreateView reads them, looks up the event
 * and then its place from the same helper, and fills the layout only when both are found. Tapping
 * the location area launches a geo intent for the place, with a toast when no app can handle it.
 * Past events hide the arrival instructions.
 */
package com.obtenex.suspension_trainer.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.helper.EventHelper;
import com.obtenex.suspension_trainer.helper.GoogleMapsHelper;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.helper.ToastHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.PlaceWithDistance;
import com.velvotor.webservice.dto.EventListingV2_1Dto;

import java.util.Locale;

public class EventDetailsFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String EVENT_SELFREF = "event_self_ref";
    private static final String EVENT_IS_FROM_MY_EVENTS = "event_is_from_my_events";
    private static final String EVENT_IS_PAST_EVENT = "event_is_past";
    private EventListingV2_1Dto.EventDto mEvent;
    private EventListingV2_1Dto.PlaceDto mPlace;
    private boolean mIsPastEvent;

    private WorkoutApplication mApp;


    public static EventDetailsFragment newInstanceForMyEvent(String eventId, boolean isPastEvent) {
        return newInstance(eventId, true, isPastEvent);
    }

    /**
     * Events from the search listing are never treated as past, so their arrival instructions
     * always stay visible.
     */
    public static EventDetailsFragment newInstanceForEventListing(String eventId) {
        return newInstance(eventId, false, false);
    }

    private static EventDetailsFragment newInstance(String eventRef, boolean isEventFromMyEvents, boolean isPastEvent) {
        EventDetailsFragment details = new EventDetailsFragment();
        Bundle args = new Bundle();
        args.putString(EVENT_SELFREF, eventRef);
        args.putBoolean(EVENT_IS_FROM_MY_EVENTS, isEventFromMyEvents);
        args.putBoolean(EVENT_IS_PAST_EVENT, isPastEvent);
        details.setArguments(args);
        return details;
    }

    public EventDetailsFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.event_details_fragment, container, false);
        // Relies on arguments set by a factory method; built through the empty constructor alone,
        // getArguments() returns null and this call throws.
        String eventRef = getArguments().getString(EVENT_SELFREF);
        boolean isEventFromMyEvent = getArguments().getBoolean(EVENT_IS_FROM_MY_EVENTS);
        mIsPastEvent = getArguments().getBoolean(EVENT_IS_PAST_EVENT);
        initData(eventRef, isEventFromMyEvent);

        // If either lookup fails, the inflated layout is returned without any event data filled
        // in.
        if(mEvent != null && mPlace != null) {
            initializeUi(root);
        }
        return root;
    }

    private void initData(String eventId, boolean isEventFromMyEvents) {

        // The flag selects which helper's cache is searched, and the place is later looked up in
        // that same helper.
        if(isEventFromMyEvents) {
            mEvent = F7Manager.MyEventsHelper.retrieveEvent(eventId);
        } else {
            mEvent = F7Manager.SearchEventsHelper.retrieveEvent(eventId);
        }

        if(mEvent != null) {
            if(isEventFromMyEvents) {
                mPlace = F7Manager.MyEventsHelper.retrievePlace(mEvent.getPlaceRef());
            } else {
                mPlace = F7Manager.SearchEventsHelper.retrievePlace(mEvent.getPlaceRef());
            }
        }
    }

    /**
     * The distance line casts the place to PlaceWithDistance, so the helpers must return that
     * subtype or this throws ClassCastException; it reads "distance - locality" when a locality
     * exists and just the distance otherwise.
     */
    private void initializeUi(View root) {

        ((TextView)root.findViewById(R.id.event_details_ages)).setText(mEvent.getAgeText());
        ((TextView)root.findViewById(R.id.event_details_cost)).setText(mEvent.getCostText());
        ((TextView)root.findViewById(R.id.event_details_level)).setText(mEvent.getExperience());
        ((TextView)root.findViewById(R.id.event_details_gender)).setText(EventHelper.getGenderSemantic(getActivity(), mEvent.getGender()));
        ((TextView)root.findViewById(R.id.event_details_location_name)).setText(mPlace.getName());
        ((TextView)root.findViewById(R.id.event_details_location_distance))
                .setText(mPlace.getLocality() != null ? ((PlaceWithDistance)mPlace).getDistanceText() + " - " + mPlace.getLocality() : ((PlaceWithDistance)mPlace).getDistanceText());
        ((TextView)root.findViewById(R.id.event_details_location_city)).setText(mPlace.getLocation().getAddress());

        // The whole location block is clickable and routes to onClick, which opens the map app.
        root.findViewById(R.id.event_details_location_clickable).setOnClickListener(this);

        TextView text = (TextView)root.findViewById(R.id.event_details_facility_content);
        text.setText(mPlace.getNotes());
        // Only web URLs in the free text become links; phone numbers and addresses stay plain
        // text.
        Linkify.addLinks(text, Linkify.WEB_URLS);

        text = (TextView)root.findViewById(R.id.event_details_instruction_content);
        text.setText(mEvent.getInstructionsOnArrival());
        Linkify.addLinks(text, Linkify.WEB_URLS);

        text = (TextView)root.findViewById(R.id.event_details_description_content);
        text.setText(mEvent.getInformation());
        Linkify.addLinks(text, Linkify.WEB_URLS);

        GoogleMapsHelper helper = new GoogleMapsHelper(getResources());
        // The returned string is passed to ImageHelper as the image reference for the map view,
        // with icon_map as the placeholder.
        String key = helper.buildStaticMapImage(String.valueOf(mPlace.getLocation().getLatitude()),
                                                String.valueOf(mPlace.getLocation().getLongitude()),
                                                120f);

        Log.e("DEV", "map : " + key);
        ImageHelper.setImage(getActivity(), key, (ImageView)root.findViewById(R.id.event_details_location_map),
                             R.drawable.icon_map);

        // Arrival instructions are hidden for past events only; everything else is shown the same.
        if(mIsPastEvent) {
            root.findViewById(R.id.event_details_instruction_container).setVisibility(View.GONE);
        }
    }

    public void openGoogleMaps() {
        // Locale.ENGLISH keeps a dot as the decimal separator in the coordinates regardless of
        // device locale; latitude and longitude are supplied twice, then the place name, to fill
        // the geo_format resource.
        String uri = String.format(Locale.ENGLISH, getResources().getString(R.string.geo_format),
                                   mPlace.getLocation().getLatitude(), mPlace.getLocation().getLongitude(),
                                   mPlace.getLocation().getLatitude(), mPlace.getLocation().getLongitude(), mPlace.getName());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.putExtra("intent_not_linkify", true);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ToastHelper.showToast(getActivity(), getActivity().getLayoutInflater(),
                                  getResources().getString(R.string.no_map_app_found_toast), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onClick(View v) {

        // Only the location block registers this listener, so other ids fall through with no
        // action.
        switch(v.getId()) {
            case R.id.event_details_location_clickable:
                openGoogleMaps();
                break;
        }
    }
}
