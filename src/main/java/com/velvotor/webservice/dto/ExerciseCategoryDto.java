package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

/**
 * A named group of exercises; its selfRef is the filter of the exercise list.
 */
public class ExerciseCategoryDto extends SimpleDto {
    private String name;

    public String getName() {
        return name;
    }
}
