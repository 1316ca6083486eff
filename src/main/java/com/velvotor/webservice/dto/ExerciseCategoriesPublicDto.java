/*
 * Passes a self reference, a list of ExerciseCategoryDto entries and a MetaDataDto straight to the
 * PaginationMetadataDto superclass, adding only a media type constant.
 */
package com.velvotor.webservice.dto;

import java.util.List;

public class ExerciseCategoriesPublicDto
        extends PaginationMetadataDto<ExerciseCategoryDto>
{
    public static final String MEDIA_TYPE = "application/vnd.obtenex.exercise-categories-v1+json; level=0";

    public ExerciseCategoriesPublicDto() {
    }

    public ExerciseCategoriesPublicDto(String selfRef, List<ExerciseCategoryDto> trainers, MetaDataDto metaData) {
        super(selfRef, trainers, metaData);
    }
}
