/*
 * A paged list of ExerciseProFeatureDto entries; the constructor hands selfRef, elements and
 * metadata unchanged to PaginationMetadataDto and adds only its own media type.
 */
package com.velvotor.webservice.dto;

import java.util.List;

public class ExercisesProFeatureDto extends PaginationMetadataDto<ExerciseProFeatureDto> {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.exercises-pro-feature-v1+json; level=0";

    public ExercisesProFeatureDto() {
    }

    public ExercisesProFeatureDto(String selfRef, List<ExerciseProFeatureDto> elements, MetaDataDto metaData) {
        super(selfRef, elements, metaData);
    }
}
