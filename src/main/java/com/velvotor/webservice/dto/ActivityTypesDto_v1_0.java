/*
 * Wraps a list of level-0 ActivityTypeDto_v1_0 items with a selfRef. Both values go straight to
 * the collection superclass constructor.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class ActivityTypesDto_v1_0 extends SimpleCollectionDto<ActivityTypeDto_v1_0> {
    /**
     * Vendor-tree media type string for the activity type collection, version v1 at level 0.
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.activity-types-v1+json; level=0";

    public ActivityTypesDto_v1_0() {
    }

    public ActivityTypesDto_v1_0(String selfRef, List<ActivityTypeDto_v1_0> elements) {
        super(selfRef, elements);
    }

}
