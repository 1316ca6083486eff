/*
 * Pairs a list of TrainingProgramProFeatureDto_v1_0 elements with a MetaDataDto, passing selfRef,
 * elements and metaData unchanged to the PaginationMetadataDto constructor; it adds only its
 * MEDIA_TYPE.
 */
package com.velvotor.webservice.dto;

import java.util.List;

public class TrainingProgramsProFeatureDto_v1_0  extends PaginationMetadataDto<TrainingProgramProFeatureDto_v1_0> {
    public static final String MEDIA_TYPE
            = "application/vnd.obtenex.training-programs-pro-feature-v1+json; level=0";

    public TrainingProgramsProFeatureDto_v1_0() {
    }

    public TrainingProgramsProFeatureDto_v1_0(
            String selfRef,
            List<TrainingProgramProFeatureDto_v1_0> elements,
            MetaDataDto metaData
    ) {
        super(selfRef, elements, metaData);
    }
}
