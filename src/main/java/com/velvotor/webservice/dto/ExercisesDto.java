/*
 * Passes a self reference, a list of ExerciseDto entries and a MetaDataDto to the
 * PaginationMetadataDto superclass, adding only a media type constant.
 */
package com.velvotor.webservice.dto;

import java.util.List;

public class ExercisesDto
        extends PaginationMetadataDto<ExerciseDto>
{
    public static final String MEDIA_TYPE = "application/vnd.obtenex.exercises-v1+json; level=0";

    public ExercisesDto() {
    }

    public ExercisesDto(String selfRef, List<ExerciseDto> trainers, MetaDataDto metaData) {
        super(selfRef, trainers, metaData);
    }
}
