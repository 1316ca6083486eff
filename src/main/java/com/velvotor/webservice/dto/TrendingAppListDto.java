/*
 * Describes a named list of trending apps for one platform, keeping the apps only as reference
 * strings; TrendingAppListPublicDto carries the same fields with embedded app objects instead.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.List;

public class TrendingAppListDto extends SimpleDto {
    public static final String MEDIA_TYPE
            = "application/vnd.obtenex.trending-app-list-admin-v1+json; level=0";

    private String name;
    private String appPlatform;
    /**
     * Starts null when the no-argument constructor is used, unlike the lists in the other shown
     * DTOs that start empty; constructor and setter store the caller's list itself, not a copy.
     */
    private List<String> trendingAppRefs;

    public TrendingAppListDto() {
    }

    public TrendingAppListDto(
            String selfRef,
            String name,
            String appPlatform,
            List<String> trendingAppRefs
    ) {
        super(selfRef);
        this.name = name;
        this.appPlatform = appPlatform;
        this.trendingAppRefs = trendingAppRefs;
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

    public List<String> getTrendingAppRefs() {
        return trendingAppRefs;
    }

    public void setTrendingAppRefs(List<String> trendingAppRefs) {
        this.trendingAppRefs = trendingAppRefs;
    }
}
