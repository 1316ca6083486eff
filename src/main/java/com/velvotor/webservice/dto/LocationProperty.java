package com.velvotor.webservice.dto;

/**
 * An address with its coordinates. The getters return boxed values, so a location read from JSON
 * without coordinates gives null rather than 0.
 */
public class LocationProperty {
    private String address;
    private Float latitude;
    private Float longitude;

    public LocationProperty(String address, float latitude, float longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public Float getLatitude() {
        return latitude;
    }

    public Float getLongitude() {
        return longitude;
    }
}
