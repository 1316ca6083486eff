/*
 * Describes a trending app shown in a list, adding an Integer resource id and a package name to
 * the parent's app fields.
 */
package com.obtenex.suspension_trainer.model;

import com.velvotor.webservice.dto.TrendingAppListPublicDto;

/**
 *
 * DTO - Data Transfer Object
 *
 */
public class TrendingPopularApp extends TrendingAppListPublicDto.TrendingAppDto {
    Integer resourceId;
    String packageName;

    public TrendingPopularApp(String name, Integer resourceId, String imageRef, String appURL, String platform, String packageName) {
        // Passes null as the parent's first argument, so that parent value is not set from here.
        super(null, name, imageRef, appURL, platform);
        this.resourceId = resourceId;
        this.packageName = packageName;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    /**
     * Takes a primitive int and boxes it, so once this has been called, getResourceId never
     * returns null; the constructor can still store null.
     */
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
