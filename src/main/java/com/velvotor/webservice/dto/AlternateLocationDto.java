/*
 * Holds a single place reference.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class AlternateLocationDto extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.alternate-location-v1+json; level=0";

    private String placeRef;

    public AlternateLocationDto() {
    }

    /**
     * Sets only placeRef. The implicit superclass no-argument constructor runs, and no selfRef is
     * passed.
     */
    public AlternateLocationDto(String placeRef) {
        this.placeRef = placeRef;
    }

    public String getPlaceRef() {
        return placeRef;
    }

    public void setPlaceRef(String placeRef) {
        this.placeRef = placeRef;
    }
}
