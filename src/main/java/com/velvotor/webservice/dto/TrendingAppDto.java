package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

/**
 * A trending app: name, icon, store link and platform. Non-final, as TrendingAppAnalyticsDto
 * extends it.
 */
public class TrendingAppDto extends SimpleDto {
    private String name;
    private String imageRef;
    private String appURL;
    private String platform;

    public TrendingAppDto() {
    }

    public TrendingAppDto(String selfRef, String name, String imageRef, String appURL, String platform) {
        super(selfRef);
        this.name = name;
        this.imageRef = imageRef;
        this.appURL = appURL;
        this.platform = platform;
    }
}
