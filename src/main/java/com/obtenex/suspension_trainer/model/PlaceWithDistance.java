/*
 * Extends a place from an event listing with a numeric distance and a ready-made distance label.
 * The constructor passes the nine place fields to the parent unchanged and stores both distance
 * values exactly as given, so it computes nothing. Either value can be replaced later through its
 * setter.
 */
package com.obtenex.suspension_trainer.model;

import com.velvotor.webservice.dto.EventListingV2_1Dto;
import com.velvotor.webservice.dto.LocationProperty;

public class PlaceWithDistance extends EventListingV2_1Dto.PlaceDto {
    private String distanceText;
    private float distance;

    public PlaceWithDistance(String selfRef, String name, String imageRef,
                             String notes, LocationProperty location, String adminAreaLevel1,
                             String locality, String country, String formattedAddress,
                             float distance, String distanceText) {
        super(selfRef, name, imageRef, notes, location, adminAreaLevel1, locality, country, formattedAddress);
        this.distanceText = distanceText;
        this.distance = distance;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
