/*
 * Unpaginated collection of TrainerActivityTypeDtoV10 entries, with the self reference and list
 * held by SimpleCollectionDto.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class TrainerActivityTypesDto extends SimpleCollectionDto<TrainerActivityTypeDtoV10>{

    public static final String MEDIA_TYPE = "application/vnd.obtenex.trainer-activity-types-v1+json; level=0";

    public TrainerActivityTypesDto() {
    }

    public TrainerActivityTypesDto(String selfRef, List<TrainerActivityTypeDtoV10> elements) {
        super(selfRef, elements);
    }

}
