/*
 * Holds the public view of a workout application for the v2 level 0 media type. Its top-level
 * fields and trending-app list match the v1 level 1 class; the difference is inside each program
 * entry, which gains a trainingProgramName. Lists start empty and are replaced by reference
 * through the constructor or setters, and getters hand back the stored objects without copying or
 * checks.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;

public class WorkoutApplicationPublicDto_v2_0 extends SimpleDto {

    /**
     * Major version 2 in the media type goes with the changed program entry shape, since the
     * top-level fields match the v1 level 1 class.
     */
    public static final String MEDIA_TYPE =
            "application/vnd.obtenex.workout-application-public-v2+json; level=0";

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
     * Empty by default; only the constructor or the setter can make it null.
     */
    private ArrayList<TrainingProgramsMetadataDto> trainingProgramsMetadata =
            new ArrayList<TrainingProgramsMetadataDto>();

    /**
     * Strings start null and both lists empty.
     */
    public WorkoutApplicationPublicDto_v2_0() {}

    public WorkoutApplicationPublicDto_v2_0(String selfRef, String appId, String name, String appPlatform,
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
        // Caller's lists replace the initializer defaults by reference, so later edits to them
        // show up here and null arguments produce null from the getters.
        this.trainingProgramsMetadata = trainingProgramsMetadataDtos;
        this.trendingApps = trendingAppsDtos;
    }

    /**
     * Live list returned, not a copy.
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
     * Swaps in the given list whole; nothing from the previous list is kept.
     */
    public void setTrainingProgramsMetadata(ArrayList<TrainingProgramsMetadataDto> trainingProgramsMetadatas) {
        this.trainingProgramsMetadata = trainingProgramsMetadatas;
    }

    /**
     * The only program entry among these classes with a name field; it is still a separate type
     * from the v1 entries, so conversions copy each field.
     */
    public static class TrainingProgramsMetadataDto
    {
        private String trainingProgramRef;
        private String trainingProgramName;
        private int premiumLevelStart;
        private String iconRef;
        private String productId;

        /**
         * The name comes second, between the reference and premiumLevelStart, so callers building
         * entries positionally must keep that order.
         */
        public TrainingProgramsMetadataDto(String trainingProgramRef, String trainingProgramName,
                                            int premiumLevelStart, String iconRef, String productId) {

            this.trainingProgramRef = trainingProgramRef;
            this.trainingProgramName = trainingProgramName;
            this.premiumLevelStart = premiumLevelStart;
            this.iconRef = iconRef;
            this.productId = productId;
        }

        /**
         * Leaves the reference, name, icon and product strings null and premiumLevelStart at 0.
         */
        public TrainingProgramsMetadataDto() {
        }

        public String getTrainingProgramName() {
            return trainingProgramName;
        }

        public void setTrainingProgramName(String trainingProgramName) {
            this.trainingProgramName = trainingProgramName;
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
     * Same three fields as the other trending-app classes but its own type, so lists cannot be
     * shared across DTO classes without copying.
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
