/*
 * Wraps a list of PostDto_v1_0 elements and a selfRef by passing both to SimpleCollectionDto; its
 * MEDIA_TYPE uses level 0.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class PostsDto_v1_0 extends SimpleCollectionDto<PostDto_v1_0> {
	public static final String MEDIA_TYPE = "application/vnd.obtenex.posts-v1+json; level=0";

    public PostsDto_v1_0() {
        super();
    }

    public PostsDto_v1_0(String selfRef, List<PostDto_v1_0> elements) {
        super(selfRef, elements);
    }
}
