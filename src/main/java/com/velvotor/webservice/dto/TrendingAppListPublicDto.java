/*
 * Same shape as TrendingAppListDto, a named list for one appPlatform, but embeds each app as a
 * nested TrendingAppDto holding selfRef, name, imageRef, appURL and platform instead of a
 * reference string. The nested class is separate from the package's top-level TrendingAppDto and
 * inherits from nothing, so it keeps its own selfRef field.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.List;

public class TrendingAppListPublicDto extends SimpleDto {
    public static final String MEDIA_TYPE
            = "application/vnd.obtenex.trending-app-list-public-v1+json; level=0";

    private String name;
    private String appPlatform;
    /**
     * TrendingAppDto here resolves to the nested class below; the field starts null and the
     * constructor and setter keep the caller's list itself.
     */
    private List<TrendingAppDto> trendingApps;

    public TrendingAppListPublicDto() {
    }

    public TrendingAppListPublicDto(
            String selfRef,
            String name,
            String appPlatform,
            List<TrendingAppDto> trendingApps
    ) {
        super(selfRef);
        this.name = name;
        this.appPlatform = appPlatform;
        this.trendingApps = trendingApps;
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

    public List<TrendingAppDto> getTrendingApps() {
        return trendingApps;
    }

    public void setTrendingApps(List<TrendingAppDto> trendingApps) {
        this.trendingApps = trendingApps;
    }

    /**
     * Static nested class with a public no-argument constructor and a setter for every field, so
     * it can be built empty and filled one property at a time; each app's platform is stored apart
     * from the list's appPlatform and nothing keeps the two equal.
     */
    public static class TrendingAppDto {
        private String selfRef;
        private String name;
        private String imageRef;
        private String appURL;
        private String platform;

        public String getSelfRef() {
            return selfRef;
        }

        public void setSelfRef(String selfRef) {
            this.selfRef = selfRef;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getImageRef() {
            return imageRef;
        }

        public void setImageRef(String imageRef) {
            this.imageRef = imageRef;
        }

        public String getName() {
            return name;
        }

        public TrendingAppDto() {
        }

        public TrendingAppDto(String selfRef, String name, String imageRef, String appURL, String platform) {
            this.selfRef = selfRef;
            this.name = name;
            this.imageRef = imageRef;
            this.appURL = appURL;
            this.platform = platform;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAppURL() {
            return appURL;
        }

        public void setAppURL(String appURL) {
            this.appURL = appURL;
        }
    }
}
