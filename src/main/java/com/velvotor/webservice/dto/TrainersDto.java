/*
 * Groups trainer DTOs under one self reference by handing both to the generic collection
 * superclass, and adds only its own media type constant.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class TrainersDto extends SimpleCollectionDto<TrainerDto>
{
    final static public String MEDIA_TYPE = "application/vnd.obtenex.trainers-v1+json; level=0";

    public TrainersDto()
    {
    }

    public TrainersDto(String selfRef, List<TrainerDto> elements)
    {
        super(selfRef, elements);
    }
}
