/*
 * Names one favourite topic by its ref and declares a level-0 media type of its own.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class UserFavoriteTopicDto extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.user-favorite-topic-v1+json; level=0";

    private String topicRef;

    public UserFavoriteTopicDto() {
    }

    /**
     * Sets only topicRef. Java inserts an implicit call to SimpleDto's no-argument constructor, so
     * no selfRef is passed.
     */
    public UserFavoriteTopicDto(String topicRef) {
        this.topicRef = topicRef;
    }

    public UserFavoriteTopicDto(String selfRef, String topicRef) {
        super(selfRef);
        this.topicRef = topicRef;
    }

    public String getTopicRef() {
        return topicRef;
    }

    public void setTopicRef(String topicRef) {
        this.topicRef = topicRef;
    }
}
