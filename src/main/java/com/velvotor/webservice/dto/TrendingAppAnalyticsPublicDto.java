/*
 * Holds three strings, dateTime, trendingAppRef and userRef, beside the selfRef kept by SimpleDto,
 * with getters and setters and no checks.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class TrendingAppAnalyticsPublicDto extends SimpleDto {
    public static final String MEDIA_TYPE
            = "application/vnd.obtenex.trending-app-analytics-public-v1+json; level=0";

    /**
     * Kept as text; no format is imposed or parsed here, so any string, including null, is stored.
     */
    private String dateTime;
    private String trendingAppRef;
    private String userRef;

    /**
     * selfRef goes to SimpleDto first, since Java requires the super call before the field
     * assignments.
     */
    public TrendingAppAnalyticsPublicDto(String selfRef, String dateTime, String trendingAppRef, String userRef) {
        super(selfRef);
        this.dateTime = dateTime;
        this.trendingAppRef = trendingAppRef;
        this.userRef = userRef;
    }

    public TrendingAppAnalyticsPublicDto() {
    }


    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTrendingAppRef() {
        return trendingAppRef;
    }

    public void setTrendingAppRef(String trendingAppRef) {
        this.trendingAppRef = trendingAppRef;
    }

    public String getUserRef() {
        return userRef;
    }

    public void setUserRef(String userRef) {
        this.userRef = userRef;
    }
}
