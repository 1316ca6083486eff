/*
 * Holds the public view of a workout application for the v1 level 1 media type: the same
 * identifiers and program metadata as the level 0 class plus a list of trending-app
 * recommendations. Both lists start empty and are replaced wholesale by the all-argument
 * constructor or setters. The nested program and trending-app classes are plain holders declared
 * inside this class, so they are distinct types from the like-named classes in the other DTOs and
 * must be copied field by field when converting.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;

public class WorkoutApplicationPublicDto_v1_1 extends SimpleDto {

    /**
     * Same media type name as the level 0 class; only the level parameter changes, marking the
     * added trending-apps list.
     */
    public static final String MEDIA_TYPE =
            "application/vnd.obtenex.workout-application-public-v1+json; level=1";

    /**
     * Public recommendations for other apps: AppName, Image, AppURL
     */
    private ArrayList<TrendingAppsDto> trendingApps =  new ArrayList<TrendingAppsDto>();

    private String appId;
    private String name;
    private String appPlatform;
    private String activityTypeRef;
    private String appStoreUrl;
    private String iconRef;

    /**
     * Default empty list; the constructor and setTrainingProgramsMetadata store whatever reference
     * they are given instead.
     */
    private ArrayList<TrainingProgramsMetadataDto> trainingProgramsMetadata =
            new ArrayList<TrainingProgramsMetadataDto>();

    /**
     * Leaves strings null and both lists empty for setter-based filling.
     */
    public WorkoutApplicationPublicDto_v1_1() {}

    public WorkoutApplicationPublicDto_v1_1(String selfRef, String appId, String name, String appPlatform,
                                            String activityTypeRef, String appStoreUrl, String iconRef,
                                            ArrayList<TrainingProgramsMetadataDto> trainingProgramsMetadataDtos,
                                            ArrayList<TrendingAppsDto> trendingAppsDtos) {

        // Self reference goes to SimpleDto.
        super(selfRef);
        this.appId = appId;
        this.name = name;
        this.appPlatform = appPlatform;
        this.activityTypeRef = activityTypeRef;
        this.appStoreUrl = appStoreUrl;
        this.iconRef = iconRef;
        // Both lists are stored by reference, overwriting the defaults set by the field
        // initializers; passing null makes the matching getter return null.
        this.trainingProgramsMetadata = trainingProgramsMetadataDtos;
        this.trendingApps = trendingAppsDtos;
    }

    /**
     * Returns the stored list, so callers that modify it modify this DTO.
     */
    public ArrayList<TrendingAppsDto> getTrendingApps() {
        return trendingApps;
    }

    public void setTrendingApps(ArrayList<TrendingAppsDto> trendingApps) {
        this.trendingApps = trendingApps;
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

    public ArrayList<TrainingProgramsMetadataDto> getTrainingProgramsMetadata() {
        return trainingProgramsMetadata;
    }

    /**
     * Replaces the whole list; entries are not merged with the previous ones.
     */
    public void setTrainingProgramsMetadata(ArrayList<TrainingProgramsMetadataDto> trainingProgramsMetadatas) {
        this.trainingProgramsMetadata = trainingProgramsMetadatas;
    }

    /**
     * Fields match the level 0 program entry exactly; premiumLevelStart is 0 when unset.
     */
    public static class TrainingProgramsMetadataDto
    {
        private String trainingProgramRef;
        private int premiumLevelStart;
        private String iconRef;
        private String productId;

        /**
         * Argument order differs from the admin entry, which takes a cost string before
         * premiumLevelStart.
         */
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

    /**
     * Three independent strings with no checks; the no-argument constructor leaves all of them
     * null.
     */
    public static class TrendingAppsDto
    {
        /**
         * Public recommendations for other apps: AppName, Image, AppURL
         */
        private String appName;
        private String imageRef;
        private String appURL;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getImageRef() {
            return imageRef;
        }

        public void setImageRef(String imageRef) {
            this.imageRef = imageRef;
        }

        public String getAppURL() {
            return appURL;
        }

        public void setAppURL(String appURL) {
            this.appURL = appURL;
        }

        public TrendingAppsDto(String appName, String imageRef, String appURL){
            this.appName = appName;
            this.imageRef = imageRef;
            this.appURL = appURL;
        }

        public TrendingAppsDto() {
        }

    }

}
