/*
 * Describes the same feed shape as MarketingContentFeedDto, with trending-app and banner blocks
 * for one activity type and platform. It adds a third list of TrendingAppDeepDto entries that give
 * each app's name, image, URL and platform. Its nested block classes are separate types with the
 * same fields as those in MarketingContentFeedDto, so moving data between the two needs
 * field-by-field copying. All three lists start empty.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class MarketingContentFeedPublicDto extends SimpleDto {
    /**
     * Same string as MarketingContentFeedDto.MEDIA_TYPE, so the media type alone does not
     * distinguish this payload from that one.
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.marketing-content-feed-v1+json; level=0";
    /**
     * Base for both block kinds, holding position, number and type; the public fields and the
     * accessors reach the same values.
     */
    public static class MarketingContentDto {
        public int position;
        public int number;
        public String type;

        public MarketingContentDto(int position, int number, String type){
            this.position = position;
            this.number = number;
            this.type = type;
        }

        /**
         * Leaves position and number at 0 and type null.
         */
        public MarketingContentDto(){
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }

    /**
     * Trending block: one large app reference plus a list of small ones, which the full
     * constructor sets to the caller's list as given.
     */
    public static class MarketingContentTrendingAppsDto extends MarketingContentDto {
        public String largeTrendingAppRef;
        public List<String> smallTrendingAppRefs = new ArrayList<>();


        public MarketingContentTrendingAppsDto(int position, int number, String type, String largeTrendingAppRef, List<String> smallTrendingAppRefs){
            super(position, number, type);
            this.largeTrendingAppRef = largeTrendingAppRef;
            this.smallTrendingAppRefs = smallTrendingAppRefs;
        }

        /**
         * Private, so only code inside MarketingContentFeedPublicDto can use it.
         */
        private MarketingContentTrendingAppsDto() {
            super();
        }

        public String getLargeTrendingAppRef() {
            return largeTrendingAppRef;
        }

        public void setLargeTrendingAppRef(String largeTrendingAppRef) {
            this.largeTrendingAppRef = largeTrendingAppRef;
        }

        public List<String> getSmallTrendingAppRefs() {
            return smallTrendingAppRefs;
        }

        public void setSmallTrendingAppRefs(List<String> smallTrendingAppRefs) {
            this.smallTrendingAppRefs = smallTrendingAppRefs;
        }
    }

    /**
     * Banner block with a single app reference and no small list.
     */
    public static class MarketingContentAppBannerDto extends MarketingContentDto {
        public String largeTrendingAppRef;


        public MarketingContentAppBannerDto(int position, int number, String type, String largeTrendingAppRef){
            super(position, number, type);
            this.largeTrendingAppRef = largeTrendingAppRef;
        }

        private MarketingContentAppBannerDto() {
            super();
        }

        public String getLargeTrendingAppRef() {
            return largeTrendingAppRef;
        }

        public void setLargeTrendingAppRef(String largeTrendingAppRef) {
            this.largeTrendingAppRef = largeTrendingAppRef;
        }
    }

    /**
     * Full details for one trending app. It does not extend SimpleDto; it keeps its own private
     * selfRef field, with a getter and setter, in place of the superclass one.
     */
    public static class TrendingAppDeepDto {
        private String selfRef;
        private String name;
        private String imageRef;
        private String appURL;
        private String platform;

        /**
         * Stores the five strings as given; none is checked, so any may be null.
         */
        public TrendingAppDeepDto(String selfRef, String name, String imageRef, String appURL, String platform){
            this.selfRef= selfRef;
            this.name = name;
            this.imageRef = imageRef;
            this.appURL = appURL;
            this.platform = platform;
        }

        public TrendingAppDeepDto() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getSelfRef() {
            return selfRef;
        }

        public void setSelfRef(String selfRef) {
            this.selfRef = selfRef;
        }
    }

    /**
     * Held by reference: the constructor and setters store the caller's list, and the getters
     * return that same object.
     */
    private List<MarketingContentTrendingAppsDto> trendingApps = new ArrayList<>();
    private List<MarketingContentAppBannerDto> appBanners = new ArrayList<>();
    /**
     * Starts empty; the six-argument constructor overwrites it, so passing null there leaves it
     * null.
     */
    private List<TrendingAppDeepDto> trendingAppsDeep = new ArrayList<>();


    private String activityTypeRef;
    private String platform;

    /**
     * Leaves all three lists empty and both strings null.
     */
    public MarketingContentFeedPublicDto() {}

    /**
     * The argument order is selfRef, activityTypeRef, platform, then trending blocks, banners and
     * deep entries, which differs from the field order.
     */
    public MarketingContentFeedPublicDto(String selfRef, String activityTypeRef, String platform, List<MarketingContentTrendingAppsDto> trendingApps, List<MarketingContentAppBannerDto> appBanners, List<TrendingAppDeepDto> trendingAppsDeep) {
        super(selfRef);
        this.activityTypeRef = activityTypeRef;
        this.platform = platform;
        this.trendingApps = trendingApps;
        this.appBanners = appBanners;
        this.trendingAppsDeep = trendingAppsDeep;

    }


    public String getActivityTypeRef() {
        return activityTypeRef;
    }

    public void setActivityTypeRef(String activityTypeRef) {
        this.activityTypeRef = activityTypeRef;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public List<MarketingContentAppBannerDto> getAppBanners() {
        return appBanners;
    }

    public void setAppBanners(List<MarketingContentAppBannerDto> appBanners) {
        this.appBanners = appBanners;
    }

    public List<MarketingContentTrendingAppsDto> getTrendingApps() {
        return trendingApps;
    }

    public void setTrendingApps(List<MarketingContentTrendingAppsDto> trendingApps) {
        this.trendingApps = trendingApps;
    }

    /**
     * Returns the stored list itself, so edits the caller makes change this DTO.
     */
    public List<TrendingAppDeepDto> getTrendingAppsDeep() {
        return trendingAppsDeep;
    }

    public void setTrendingAppsDeep(List<TrendingAppDeepDto> trendingAppsDeep) {
        this.trendingAppsDeep = trendingAppsDeep;
    }
}
