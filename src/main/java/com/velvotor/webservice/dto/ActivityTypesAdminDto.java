/*
 * Wraps a list of ActivityTypeAdminDto items with a selfRef. Both values go straight to the
 * collection superclass constructor.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class ActivityTypesAdminDto extends SimpleCollectionDto<ActivityTypeAdminDto> {
    /**
     * Vendor-tree media type string for the admin collection, version v1 at level 0.
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.activity-types-admin-v1+json; level=0";

    public ActivityTypesAdminDto() {
    }

    public ActivityTypesAdminDto(String selfRef, List<ActivityTypeAdminDto> elements) {
        super(selfRef, elements);
    }

}
