package com.obtenex.suspension_trainer.model;

import com.velvotor.webservice.dto.MetaDataDto;
import com.velvotor.webservice.dto.PaginationMetadataDto;
import com.velvotor.webservice.dto.TrainingProgramProFeatureDto_v1_0;

import java.util.List;

/**
 *
 * DTO - Data Transfer Object
 *
 */
public class TrainingProgramsProFeatureDto_v1_0 extends PaginationMetadataDto<TrainingProgramProFeatureDto_v1_0> {
    // The media type string used to obtain resources of this type from a remote source
    public static final String MEDIA_TYPE = "application/vnd.obtenex.training-programs-pro-feature-v1+json; level=0";

    /**
     * Empty constructor leaves the ref, the list and meta unset.
     */
    public TrainingProgramsProFeatureDto_v1_0() {
        // Nothing to do
    }


    public TrainingProgramsProFeatureDto_v1_0(String selfRef, List<TrainingProgramProFeatureDto_v1_0> trainingPrograms, MetaDataDto meta) {
        // The training programs become the superclass's paginated item list.
        super(selfRef, trainingPrograms, meta);
    }
}
