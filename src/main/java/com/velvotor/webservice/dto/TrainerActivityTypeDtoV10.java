/*
 * Extends an ActivityTypeDto_v1_0 activity type with one extra number, the trainers count, under
 * its own media type.
 */
package com.velvotor.webservice.dto;

import java.util.List;

public class TrainerActivityTypeDtoV10 extends ActivityTypeDto_v1_0 {

    public static final String MEDIA_TYPE = "application/vnd.obtenex.trainer-activity-type-v1+json; level=0";

    /* The number of trainers that can provide the associated activity type */
    private int trainersCount;

    /**
     * Passes the first six values to ActivityTypeDto_v1_0 unchanged and keeps trainersCount here;
     * the no-argument form leaves the count at 0.
     */
    public TrainerActivityTypeDtoV10(String ref, String name, List<String> parent_refs, List<String> relatedRefs, String darkImageRef, String whiteImageRef, int trainersCount) {
        super(ref, name, parent_refs, relatedRefs, darkImageRef, whiteImageRef);
        this.trainersCount = trainersCount;
    }

    public TrainerActivityTypeDtoV10() {
    }


    public int getTrainersCount() {
        return trainersCount;
    }

    public void setTrainersCount(int trainersCount) {
        this.trainersCount = trainersCount;
    }

}
