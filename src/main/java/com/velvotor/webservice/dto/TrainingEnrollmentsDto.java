/*
 * Collects training enrollment DTOs under one self reference through the generic collection
 * superclass, which receives both constructor arguments unchanged.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class TrainingEnrollmentsDto extends SimpleCollectionDto<TrainingEnrollmentDto>
{
    final static public String MEDIA_TYPE = "application/vnd.obtenex.training-enrollment-v1+json; level=0";

    public TrainingEnrollmentsDto()
    {
    }

    public TrainingEnrollmentsDto(String selfRef, List<TrainingEnrollmentDto> elements)
    {
        super(selfRef, elements);
    }
}
