/*
 * Wraps a list of UserFavoriteTopicDto elements with a self ref by handing both to
 * SimpleCollectionDto. It adds only its own media type.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class UserFavoriteTopicsDto extends SimpleCollectionDto<UserFavoriteTopicDto> {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.user-favorite-topics-v1+json; level=0";

    public UserFavoriteTopicsDto() {
    }

    public UserFavoriteTopicsDto(String selfRef, List<UserFavoriteTopicDto> elements) {
        super(selfRef, elements);
    }
}
