/*
 * A collection of LikeDto entries; selfRef and the list go unchanged to SimpleCollectionDto under
 * this media type.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class LikesDto extends SimpleCollectionDto<LikeDto> {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.likes-v1+json; level=0";

    public LikesDto() {
    }

    public LikesDto(String selfRef, List<LikeDto> elements) {
        super(selfRef, elements);
    }
}
