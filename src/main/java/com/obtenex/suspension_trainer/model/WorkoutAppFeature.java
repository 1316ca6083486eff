package com.obtenex.suspension_trainer.model;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class WorkoutAppFeature extends SimpleDto {
    // The media type string used to obtain resources of this type from a remote source
    public static final String MEDIA_TYPE = "application/vnd.obtenex.workout-app-feature-v1+json; level=0";
    boolean pro;

    /**
     * Package-private and empty, so pro stays false until set.
     */
    WorkoutAppFeature() {
        // Nothing to do
    }
    public WorkoutAppFeature(String selfRef, boolean pro) {
        super(selfRef);
        this.pro = pro;
    }

    public boolean isPro() {
        return pro;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }
}
