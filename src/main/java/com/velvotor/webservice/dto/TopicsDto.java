/*
 * Unpaginated collection of TopicDto entries, stored with the self reference by the
 * SimpleCollectionDto base.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class TopicsDto extends SimpleCollectionDto<TopicDto> {

    public static final String MEDIA_TYPE = "application/vnd.obtenex.topics-v1+json; level=0";

    public TopicsDto() {
    }

    public TopicsDto(String selfRef, List<TopicDto> elements) {
        super(selfRef, elements);
    }

}
