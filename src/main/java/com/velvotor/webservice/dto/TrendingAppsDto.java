/*
 * Collects TrendingAppDto elements under a selfRef via SimpleCollectionDto; the simple name here
 * means the package's top-level TrendingAppDto, not either nested one.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class TrendingAppsDto extends SimpleCollectionDto<TrendingAppDto> {
    public static final String MEDIA_TYPE
            = "application/vnd.obtenex.trending-apps-admin-v1+json; level=0";

    public TrendingAppsDto() {
    }

    public TrendingAppsDto(String selfRef, List<TrendingAppDto> elements) {
        super(selfRef, elements);
    }
}
