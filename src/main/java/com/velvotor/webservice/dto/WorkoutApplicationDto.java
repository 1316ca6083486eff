/*
 * Carries a workout application's full record for the admin media type: identifiers and display
 * fields, a published flag, per-training-program metadata including a cost, trending-app
 * recommendations and push-certificate details. The outer object holds two lists of nested DTOs
 * and one nested certificate DTO, and the nested classes are plain holders with no logic. Objects
 * are filled either through the all-argument constructor or through the no-argument constructor
 * followed by setters. Getters return the stored references unchanged, so nothing is copied or
 * validated anywhere.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;

public class WorkoutApplicationDto extends SimpleDto {

    /**
     * Media type string for this admin shape; the public classes use strings that name a public
     * resource instead.
     */
    public static final String MEDIA_TYPE =
            "application/vnd.obtenex.workout-application-admin-v1+json; level=0";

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
     * Primitive, so it is false whenever the no-argument constructor is used and setPublished is
     * never called; only this admin class has it.
     */
    private boolean published;

    /**
     * Starts as an empty list so a setter-built object returns an empty list rather than null
     * here, but the full constructor replaces it with whatever list is passed, including null.
     */
    private ArrayList<TrainingProgramMetadataDto> trainingProgramsMetadata =
                                            new ArrayList<TrainingProgramMetadataDto>();


    /**
     * Unlike the lists it has no default, so it stays null until set.
     */
    private APNCertificateDto apnCertificateDto;

    /**
     * Leaves every String and the certificate null, published false, and both lists empty, for
     * filling by setters.
     */
    public WorkoutApplicationDto() {}

    public WorkoutApplicationDto(String selfRef, String appId, String name, String appPlatform,
                                 String activityTypeRef, String appStoreUrl, String iconRef,
                                 ArrayList<TrainingProgramMetadataDto> trainingProgramsMetadataDtos,
                                 boolean published, ArrayList<TrendingAppsDto> trendingAppsDtos,
                                 APNCertificateDto apnCertificateDto) {

        // The self reference goes to SimpleDto; every other argument is kept in this class.
        super(selfRef);
        this.appId = appId;
        this.name = name;
        this.appPlatform = appPlatform;
        this.activityTypeRef = activityTypeRef;
        this.appStoreUrl = appStoreUrl;
        this.iconRef = iconRef;
        // Field initializers run before this body, so the default empty lists are discarded and
        // the caller's lists are stored by reference; later changes to those lists show through
        // this object.
        this.trainingProgramsMetadata = trainingProgramsMetadataDtos;
        this.published = published;
        // Same reference handling as the program metadata list; a null argument makes
        // getTrendingApps return null.
        this.trendingApps = trendingAppsDtos;
        this.apnCertificateDto = apnCertificateDto;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this DTO.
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

    public ArrayList<TrainingProgramMetadataDto> getTrainingProgramsMetadata() {
        return trainingProgramsMetadata;
    }

    public void setTrainingProgramsMetadata(ArrayList<TrainingProgramMetadataDto> trainingProgramsMetadata) {
        this.trainingProgramsMetadata = trainingProgramsMetadata;
    }

    /**
     * Named with the get prefix; there is no isPublished accessor.
     */
    public boolean getPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public APNCertificateDto getApnCertificateDto() {
        return apnCertificateDto;
    }

    public void setApnCertificateDto(APNCertificateDto apnCertificateDto) {
        this.apnCertificateDto = apnCertificateDto;
    }

    /**
     * Holds push-certificate details as two plain strings; the expiry date is not parsed or
     * checked here, so any text passes through.
     */
    public static class APNCertificateDto {

        private String expiryDate;
        private String certificateURL;

        public APNCertificateDto(String expiryDate, String certificateURL) {
            this.expiryDate = expiryDate;
            this.certificateURL = certificateURL;
        }

        public APNCertificateDto() {
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public String getCertificateURL() {
            return certificateURL;
        }

        public void setCertificateURL(String certificateURL) {
            this.certificateURL = certificateURL;
        }
    }

    /**
     * Per-program entry for the admin view and the only metadata class in these files with
     * premiumLevelCost, kept as a String, while premiumLevelStart is an int that reads 0 when
     * built with the no-argument constructor.
     */
    public static class TrainingProgramMetadataDto
    {
        private String trainingProgramRef;
        private String premiumLevelCost;
        private int premiumLevelStart;
        private String iconRef;
        private String productId;

        public TrainingProgramMetadataDto(String trainingProgramRef, String premiumLevelCost,
                                          int premiumLevelStart, String iconRef, String productId) {
            this.trainingProgramRef = trainingProgramRef;
            this.premiumLevelCost = premiumLevelCost;
            this.premiumLevelStart = premiumLevelStart;
            this.iconRef = iconRef;
            this.productId = productId;
        }

        public TrainingProgramMetadataDto() {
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

        public String getPremiumLevelCost() {
            return premiumLevelCost;
        }

        public void setPremiumLevelCost(String premiumLevelCost) {
            this.premiumLevelCost = premiumLevelCost;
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
     * Recommendation entry with three strings and no validation; it is a separate type from the
     * like-named classes nested in the public DTOs, so moving data between them means copying each
     * field.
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
