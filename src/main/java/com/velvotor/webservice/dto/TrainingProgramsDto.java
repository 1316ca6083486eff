/*
 * Wraps a page of TrainingProgramDto elements with its MetaDataDto, handing selfRef, elements and
 * metaData unchanged to the PaginationMetadataDto constructor.
 */
package com.velvotor.webservice.dto;

import java.util.List;

public class TrainingProgramsDto extends PaginationMetadataDto<TrainingProgramDto> {
    public static final String MEDIA_TYPE
            = "application/vnd.obtenex.training-programs-v1+json; level=0";

    public TrainingProgramsDto() {
    }

    public TrainingProgramsDto(
            String selfRef,
            List<TrainingProgramDto> elements,
            MetaDataDto metaData
    ) {
        super(selfRef, elements, metaData);
    }
}
