/*
 * Describes a region by name, GeoPointDto location, proximity value and time-zone id, plus the
 * base self reference. All four values are private and reached only through the accessors.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class RegionDto extends SimpleDto {

    public static final String MEDIA_TYPE = "application/vnd.obtenex.region-v1+json; level=0";

    private String name;
    private GeoPointDto geoPoint;
    /**
     * A float with no unit set in this class; the no-argument form leaves it at 0.
     */
    private float proximity;
    private String timeZoneId;

    public RegionDto() {
    }

    /**
     * Stores each argument as given; geoPoint is kept by reference, so later changes to that
     * object show here.
     */
    public RegionDto(String selfRef, String name, GeoPointDto geoPoint, float proximity, String timeZoneId) {
        super(selfRef);
        this.name = name;
        this.geoPoint = geoPoint;
        this.proximity = proximity;
        this.timeZoneId = timeZoneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GeoPointDto getGeoPoint() {
        return geoPoint;
    }

    public void setGeoPoint(GeoPointDto geoPoint) {
        this.geoPoint = geoPoint;
    }

    public float getProximity() {
        return proximity;
    }

    public void setProximity(float proximity) {
        this.proximity = proximity;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

}
