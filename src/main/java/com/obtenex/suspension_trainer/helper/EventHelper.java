/*
 * Supports the event list screens. It copies event and occurrence records, turns gender codes into
 * localized text, and fills one list row for an event occurrence. To fill a row it looks up the
 * occurrence's event, place and activity type by reference in the lists it is given. Each find
 * method scans its list in order and returns the first element whose self reference equals the
 * given one, or null.
 */
package com.obtenex.suspension_trainer.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.PlaceWithDistance;
import com.obtenex.suspension_trainer.viewholder.EventViewHolder;
import com.velvotor.webservice.dto.DateTimeProperty;
import com.velvotor.webservice.dto.EventListingV2_1Dto.ActivityTypeDto;
import com.velvotor.webservice.dto.EventListingV2_1Dto.EventDto;
import com.velvotor.webservice.dto.EventListingV2_1Dto.EventOccurrenceDto;
import com.velvotor.webservice.dto.EventListingV2_1Dto.PlaceDto;

import java.util.List;

public class EventHelper {
    /**
     * Builds a new EventDto by passing each getter value of the source to the constructor in its
     * argument order. A field added to EventDto must also be added here, or the copy will not
     * carry it.
     */
    public static EventDto cloneEvent(EventDto event) {
        return new EventDto(event.getSelfRef(),
                event.getName(),
                event.getEventCategoryName(),
                event.getInformation(),
                event.getCost(),
                event.getCostText(),
                event.getSourceUrl(),
                event.getSourceTitle(),
                event.getPlaceRef(),
                event.getActivityTypeRef(),
                event.getInstructionsOnArrival(),
                event.getGender(),
                event.getExperience(),
                event.getAgeRange(),
                event.getAgeText(),
                event.getParticipantRange(),
                event.isThirdPartyRegistrationRequired(),
                event.getThirdPartyRegistrationURL(),
                event.getThirdPartyRegistrationDescription(),
                event.isHideTime(),
                event.getImageRef());

    }

    /**
     * Unlike cloneEvent, this creates new DateTimeProperty objects for start and end, so the copy
     * does not share those two wrappers with the source. Both getStart() and getEnd() must be
     * non-null, or this throws NullPointerException.
     */
    public static EventOccurrenceDto cloneEventOccurrence(EventOccurrenceDto eo) {
        return new EventOccurrenceDto(
                eo.getSelfRef(),
                eo.getEventRef(),
                eo.getStatus(),
                new DateTimeProperty(eo.getStart().getDate(), eo.getStart().getDateTime()),
                new DateTimeProperty(eo.getEnd().getDate(), eo.getEnd().getDateTime()),
                eo.isEndTimeUnspecified(),
                eo.getReservationRef(),
                eo.getSpotsAvailable());
    }

    /**
     * Only the exact lowercase codes "coed", "male" and "female" are mapped; any other code
     * returns the empty string. gender must be non-null because equals is called on it.
     */
    public static String getGenderSemantic(Context context, String gender) {
        String genderText = "";
        Resources res = context.getResources();
        if(gender.equals("coed")) {
            genderText = res.getString(R.string.gender_coed);
        } else if(gender.equals("male")) {
            genderText = res.getString(R.string.gender_male);
        } else if(gender.equals("female")) {
            genderText = res.getString(R.string.gender_female);

        }
        return genderText;
    }

    /**
     * position indexes eventOccurrences, so that list must be in the adapter's display order. The
     * event for the occurrence must be in events, because a null from findEvent fails at
     * event.getPlaceRef(). The activity type must resolve from one of the two caches, because it
     * is dereferenced below without a null check.
     */
    public static void onBindViewHolder(int position, Activity activity, Resources res, EventViewHolder holder, List<EventDto> events, List<PlaceDto> places, List<EventOccurrenceDto> eventOccurrences) {
        WorkoutApplication app = (WorkoutApplication) activity.getApplication();

        EventOccurrenceDto oc = eventOccurrences.get(position);

        EventDto event = findEvent(events, oc.getEventRef());
        // findPlace returns null when no place matches, and the distance text below handles a null
        // place.
        PlaceWithDistance place = PlaceHelper.calculateDistance(app, findPlace(places, event.getPlaceRef()));
        // The user's own events keep their activity types; search results hold the others.
        ActivityTypeDto activityType = F7Manager.MyEventsHelper.retrieveActivityType(event.getActivityTypeRef());
        if (activityType == null) {
            activityType = F7Manager.SearchEventsHelper.retrieveActivityType(event.getActivityTypeRef());
        }
        // This gives one of three values: the computed distance text, or one of two fixed error
        // strings when the place or its distance is missing.
        String distanceText = (place == null ? "Error No Place" : (place.getDistanceText() == null ? "Error no Distance" : place.getDistanceText()));
        String startDate = DateHelper.formatDateStringToEventDay(activity, oc.getStart().getDateTime());
        // show the day header only on the first item of each day
        boolean showDate = false;
        // When the start date can't be formatted, showDate stays false and the header is hidden.
        // Example: occurrences on Mon, Mon, Tue show the header at positions 0 and 2 but not at 1.
        if(startDate != null) {
            if (position == 0) {
                showDate = true;
            } else {
                EventOccurrenceDto preOc = eventOccurrences.get(position - 1);
                String preDate = DateHelper.formatDateStringToEventDay(activity, preOc.getStart().getDateTime());
                // If the previous item's date can't be formatted, showDate stays false. So a
                // header appears there only when the previous item has a formatted date that
                // differs from this one.
                if( preDate != null)
                    if (!preDate.equals(startDate))
                        showDate = true;
                    else
                        showDate = false;
            }
            // The text is set even when the header will be hidden. Visibility is decided
            // separately below, so a recycled row never keeps a stale date.
            holder.mGroupTxt.setText(startDate);
        }

        // GONE rather than INVISIBLE, so rows without a header take up no space for it.
        int showHeader = (showDate ? View.VISIBLE : View.GONE);

        holder.mGroupTxt.setVisibility(showHeader);

        holder.mEventName.setText(event.getName());

        // When the event hides its time, an empty string is set. This clears any time left in a
        // recycled holder.
        String eventTime = event.isHideTime() == false ? DateHelper.formatDateStringsToEventTimes(activity, oc.getStart().getDateTime(), oc.getEnd().getDateTime()) : "";

        holder.mEventTime.setText(eventTime);

        holder.mActivityName.setText(activityType.getName());

        // The locality is appended only when a place exists and has one. For example, "1.2 km"
        // with locality "Riverside" gives "1.2 km - Riverside"; otherwise the distance or error
        // text is shown alone.
        String distanceTextString = (place != null && place.getLocality() != null ? distanceText + " - " + place.getLocality() : distanceText);

        holder.mEventDistance.setText(distanceTextString);


        // Loads the activity type's white icon, with activity_icon_default as the fallback
        // drawable.
        ImageHelper.setImage(activity, activityType.getWhiteImageRef(), holder.mActivityImage, R.drawable.activity_icon_default, ImageHelper.ImageType.ACTIVITY_TYPE_ICON);

        // The row image is chosen from both the event and the place, and place may be null here.
        ImageHelper.setImage(activity, holder.mImage,R.drawable.placeholder,event,place);
    }


    /**
     * This and the three finders below scan in list order, so with duplicate refs the first match
     * wins. A null ref returns null, but an element with a null self reference throws
     * NullPointerException.
     */
    public static PlaceDto findPlace(List<PlaceDto> places, String ref) {
        for(PlaceDto p : places) {
            if(p.getSelfRef().equals(ref))
                return p;
        }
        return null;
    }
    public static ActivityTypeDto findActivityType(List<ActivityTypeDto> activityTypes, String ref) {
        for(ActivityTypeDto at : activityTypes) {
            if(at.getSelfRef().equals(ref))
                return at;
        }
        return null;
    }


    public static EventDto findEvent(List<EventDto> events, String ref) {
        for(EventDto e : events) {
            if(e.getSelfRef().equals(ref))
                return e;
        }
        return null;
    }
    public static EventOccurrenceDto findOccurrence(List<EventOccurrenceDto> eventOccurrences, String ref) {
        for(EventOccurrenceDto o : eventOccurrences) {
            if(o.getSelfRef().equals(ref))
                return o;
        }
        return null;
    }


}
