package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

/**
 * A training program as the library lists it: its name. The full program is fetched by selfRef.
 */
public class TrainingProgramProFeatureDto_v1_0 extends SimpleDto {
    private String name;

    public String getName() {
        return name;
    }
}
