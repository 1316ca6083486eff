/*
 * Represents a place type with a name and a list of activity type references, with SimpleDto
 * holding its self reference. The two-argument constructor leaves activityTypeRefs null, while the
 * three-argument one stores the given list as it is. MEDIA_TYPE names the versioned JSON form.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.List;

public class PlaceTypeDto extends SimpleDto {

    private String name;
    private List<String> activityTypeRefs;
    
    public static final String MEDIA_TYPE = "application/vnd.obtenex.place-type-v1+json; level=0";
    
    public PlaceTypeDto() {
    }
    
    public PlaceTypeDto(String selfRef, String name) {
        super(selfRef);
        this.name = name;
    }
    
    

    public PlaceTypeDto(String selfRef, String name,
            List<String> activityTypeRefs) {
        super(selfRef);
        this.name = name;
        this.activityTypeRefs = activityTypeRefs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getActivityTypeRefs() {
        return activityTypeRefs;
    }

    public void setActivityTypeRefs(List<String> activityTypeRefs) {
        this.activityTypeRefs = activityTypeRefs;
    }
}
