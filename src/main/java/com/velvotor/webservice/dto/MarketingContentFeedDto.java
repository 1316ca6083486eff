/*
 * Describes a marketing feed for one activity type and platform, made of two lists: trending-app
 * blocks and app-banner blocks. Both block types extend the nested MarketingContentDto, which
 * gives each block a position, a number and a type string. The lists start empty, so a no-arg
 * instance yields empty lists rather than null until a setter or the full constructor replaces
 * them. MarketingContentFeedPublicDto declares its own copies of these nested types.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class MarketingContentFeedDto extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.marketing-content-feed-v1+json; level=0";
    private String activityTypeRef;
    private String platform;
    /**
     * The lists are held by reference: the constructor, setters and getters pass the same list
     * object, so changes a caller makes show here.
     */
    private List<MarketingContentTrendingAppsDto> trendingApps = new ArrayList<>();
    private List<MarketingContentAppBannerDto> appBanners = new ArrayList<>();

    public MarketingContentFeedDto() {}; 

    /**
     * Passing null for either list replaces the empty default with null.
     */
    public MarketingContentFeedDto(String selfRef, String activityTypeRef, String platform, List<MarketingContentTrendingAppsDto> trendingApps, List<MarketingContentAppBannerDto> appBanners) {
        super(selfRef);
        this.activityTypeRef = activityTypeRef;
        this.platform = platform;
        this.trendingApps = trendingApps;
        this.appBanners = appBanners;
    }

    /**
     * Shared base of both block kinds; its fields are public and also have getters and setters, so
     * field access and accessor access reach the same values.
     */
    public static class MarketingContentDto {
        /**
         * Only stored here; no ordering or range is enforced, so sorting by position or number is
         * left to whoever consumes the feed.
         */
        public int position;
        public int number;
        public String type;

        public MarketingContentDto(int position, int number, String type){
            this.position = position;
            this.number = number;
            this.type = type;
        }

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
     * A trending-apps block: one large app reference plus any number of small ones.
     */
    public static class MarketingContentTrendingAppsDto extends MarketingContentDto {
        public String largeTrendingAppRef;
        /**
         * Defaults to an empty list; the full constructor replaces it with the given list, which
         * may be null.
         */
        public List<String> smallTrendingAppRefs = new ArrayList<>();


        public MarketingContentTrendingAppsDto(int position, int number, String type, String largeTrendingAppRef, List<String> smallTrendingAppRefs){
            super(position, number, type);
            this.largeTrendingAppRef = largeTrendingAppRef;
            this.smallTrendingAppRefs = smallTrendingAppRefs;
        }

        /**
         * Private, so only code inside MarketingContentFeedDto can call it; outside code must use
         * the full constructor.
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
     * A banner block holding one app reference and, unlike the trending block, no list of small
     * references.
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
}
