/*
 * Turns an event's place into a PlaceWithDistance that carries the straight-line distance from the
 * user's last stored location, both in meters and as miles text. calculateDistance reads that
 * location from preferences, measures with Location.distanceTo, formats the result through
 * metersToMiles and passes both values to createPlaceWithDistance, which copies the place's own
 * fields.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.Context;
import android.location.Location;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.PlaceWithDistance;
import com.velvotor.webservice.dto.EventListingV2_1Dto;

public class PlaceHelper{

    /**
     * Copies the place's reference, name, image, notes, location and address parts unchanged and
     * adds the distance in meters with its display text.
     */
    public static PlaceWithDistance createPlaceWithDistance(EventListingV2_1Dto.PlaceDto place,String distanceText,float distance){
        PlaceWithDistance placeWithDistance = new PlaceWithDistance(place.getSelfRef(),
                place.getName(),
                place.getImageRef(),
                place.getNotes(),
                place.getLocation(),
                place.getAdminAreaLevel1(),
                place.getLocality(),
                place.getCountry(),
                place.getFormattedAddress(),distance,distanceText);
        return placeWithDistance;
    }
    /**
     * Multiplies by 0.000621371 miles per meter before formatting; for example 1609 meters gives
     * about 0.9998 miles, shown as the distance_miles_format resource renders it.
     */
    public static String metersToMiles(Context context,float meters){
        return String.format(context.getResources().getString(R.string.distance_miles_format), meters * 0.000621371F);
    }

    /**
     * Same conversion as metersToMiles, formatted with the two-line resource instead.
     */
    public static String metersToMilesOn2Lines(Context context,float meters){
        return String.format(context.getResources().getString(R.string.distance_miles_format_2_lines), meters * 0.000621371F);
    }

    public static PlaceWithDistance calculateDistance(WorkoutApplication context,EventListingV2_1Dto.PlaceDto place) {
        LocationHelper.UserLocation locUser = F7Manager.PrefsHelper.getLastLocation();
        PlaceWithDistance distance = null;
        // Returns null when place is null or no location is stored.
        if(F7Manager.PrefsHelper.hasLastLocation() && place != null) {
            // The provider strings only label the two Location objects; they carry just the
            // coordinates set below.
            Location loc = new Location("User");
            loc.setLatitude(locUser.getLatitude());
            loc.setLongitude(locUser.getLongitude());
            Location lPlace = new Location("Event");
            // The place's coordinates pass through floatValue, so they are reduced to float
            // precision before being stored.
            lPlace.setLongitude(place.getLocation().getLongitude().floatValue());
            lPlace.setLatitude(place.getLocation().getLatitude().floatValue());

            // The distance is in meters and is kept unrounded in the result alongside the
            // formatted miles text.
            float distanceMeters = loc.distanceTo(lPlace);

            distance = createPlaceWithDistance(place, PlaceHelper.metersToMiles(context,distanceMeters),distanceMeters);

        }
        return distance;

    }
}
