package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

/**
 * An exercise as the library lists it: name and picture. The full exercise is fetched by selfRef.
 */
public class ExerciseProFeatureDto extends SimpleDto {
    private String name;
    private String imageRef;

    public String getName() {
        return name;
    }

    public String getImageRef() {
        return imageRef;
    }
}
