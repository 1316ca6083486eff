/*
 * Holds the public view of a workout application for the v1 level 0 media type: identifiers, store
 * link, icon reference and a list of per-training-program metadata entries. Compared with the
 * admin DTO it has no published flag, certificate, cost or trending apps. Data is set through the
 * all-argument constructor or setters, and getters return stored references, so the class does no
 * copying or validation.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;

public class WorkoutApplicationPublicDto_v1_0 extends SimpleDto {

    /**
     * Media type for this exact shape; the level parameter tells it apart from the level 1 class,
     * which adds trending apps.
     */
    public static final String MEDIA_TYPE =
            "application/vnd.obtenex.workout-application-public-v1+json; level=0";



    private String appId;
    private String name;
    private String appPlatform;
    private String activityTypeRef;
    private String appStoreUrl;
    private String iconRef;

    /**
     * Empty by default, so a setter-populated object yields an empty list rather than null when no
     * programs are set.
     */
    private ArrayList<TrainingProgramsMetadataDto> trainingProgramsMetadata =
            new ArrayList<WorkoutApplicationPublicDto_v1_0.TrainingProgramsMetadataDto>();

    /**
     * Leaves all strings null and the list empty.
     */
    public WorkoutApplicationPublicDto_v1_0() {}

    public WorkoutApplicationPublicDto_v1_0(String selfRef, String appId, String name, String appPlatform,
                                            String activityTypeRef, String appStoreUrl, String iconRef,
                                            ArrayList<TrainingProgramsMetadataDto> trainingProgramsMetadataDtos) {

        // The self reference is handed to SimpleDto.
        super(selfRef);
        this.appId = appId;
        this.name = name;
        this.appPlatform = appPlatform;
        this.activityTypeRef = activityTypeRef;
        this.appStoreUrl = appStoreUrl;
        this.iconRef = iconRef;
        // Replaces the default list with the caller's list reference, null included; changes to
        // that list afterward are visible here.
        this.trainingProgramsMetadata = trainingProgramsMetadataDtos;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppPlatform() {
        return appPlatform;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public String getActivityTypeRef() {
        return activityTypeRef;
    }

    public void setActivityTypeRef(String activityTypeRef) {
        this.activityTypeRef = activityTypeRef;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public String getIconRef() {
        return iconRef;
    }

    public void setIconRef(String iconRef) {
        this.iconRef = iconRef;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<TrainingProgramsMetadataDto> getTrainingProgramsMetadata() {
        return trainingProgramsMetadata;
    }

    public void setTrainingProgramsMetadata(ArrayList<TrainingProgramsMetadataDto> trainingProgramsMetadata) {
        this.trainingProgramsMetadata = trainingProgramsMetadata;
    }


    /**
     * Public program entry without the admin class's cost field; premiumLevelStart is an int, so
     * an entry built with the no-argument constructor reports 0.
     */
    public static class TrainingProgramsMetadataDto
    {
        private String trainingProgramRef;
        private int premiumLevelStart;
        private String iconRef;
        private String productId;

        public TrainingProgramsMetadataDto(String trainingProgramRef, int premiumLevelStart,
                                           String iconRef, String productId) {
            this.trainingProgramRef = trainingProgramRef;
            this.premiumLevelStart = premiumLevelStart;
            this.iconRef = iconRef;
            this.productId = productId;
        }

        public TrainingProgramsMetadataDto() {
        }

        public String getTrainingProgramRef() {
            return trainingProgramRef;
        }

        public void setTrainingProgramRef(String trainingProgramRef) {
            this.trainingProgramRef = trainingProgramRef;
        }

        public int getPremiumLevelStart() {
            return premiumLevelStart;
        }

        public void setPremiumLevelStart(int premiumLevelStart) {
            this.premiumLevelStart = premiumLevelStart;
        }

        public String getIconRef() {
            return iconRef;
        }

        public void setIconRef(String iconRef) {
            this.iconRef = iconRef;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }
    }

}
