/*
 * Wraps a list of ActivityTypeDto_v1_1 items, those that carry training programs, with a selfRef.
 * Both values pass to the collection superclass constructor.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class ActivityTypesDto_v1_1 extends SimpleCollectionDto<ActivityTypeDto_v1_1> {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.activity-types-v1+json; level=0";

    public ActivityTypesDto_v1_1() {
    }

    public ActivityTypesDto_v1_1(String selfRef, List<ActivityTypeDto_v1_1> elements) {
        super(selfRef, elements);
    }

}
