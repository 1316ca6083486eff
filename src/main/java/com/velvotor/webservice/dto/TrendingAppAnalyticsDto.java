/*
 * Reports trending apps each with a numberOfEntities count, using a nested TrendingAppDto that
 * extends the package's top-level TrendingAppDto with that one int and passes the five strings to
 * it unchanged.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class TrendingAppAnalyticsDto extends SimpleDto {
    public static final String MEDIA_TYPE
            = "application/vnd.obtenex.trending-app-analytics-v1+json; level=0";

    /**
     * Here TrendingAppDto means the nested subclass, not the top-level class, because the nested
     * name hides it inside this file.
     */
    private List<TrendingAppDto> trendingApps = new ArrayList<>();

    public TrendingAppAnalyticsDto() {
    }

    public TrendingAppAnalyticsDto(String selfRef, List<TrendingAppDto> trendingApps) {
        super(selfRef);
        this.trendingApps = trendingApps;
    }

    public List<TrendingAppDto> getTrendingApps() {
        return trendingApps;
    }

    public void setTrendingApps(List<TrendingAppDto> trendingApps) {
        this.trendingApps = trendingApps;
    }

    /**
     * The superclass must be written fully qualified: the plain name would refer to this nested
     * class itself.
     */
    public static class TrendingAppDto extends com.velvotor.webservice.dto.TrendingAppDto {
        private int numberOfEntities;

        public TrendingAppDto() {
        }

        public TrendingAppDto(String selfRef, String name, String imageRef, String appURL, String platform, int numberOfEntities) {
            super(selfRef, name, imageRef, appURL, platform);
            this.numberOfEntities = numberOfEntities;
        }

        public int getNumberOfEntities() {
            return numberOfEntities;
        }

        public void setNumberOfEntities(int numberOfEntities) {
            this.numberOfEntities = numberOfEntities;
        }
    }
}
