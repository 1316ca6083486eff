/*
 * Groups TrendingAppListDto elements, each naming apps only by reference, under a selfRef, passing
 * both unchanged to the SimpleCollectionDto constructor.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class TrendingAppsListDto extends SimpleCollectionDto<TrendingAppListDto> {
    public static final String MEDIA_TYPE
            = "application/vnd.obtenex.trending-apps-list-admin-v1+json; level=0";

    public TrendingAppsListDto() {
    }

    public TrendingAppsListDto(String selfRef, List<TrendingAppListDto> elements) {
        super(selfRef, elements);
    }
}
