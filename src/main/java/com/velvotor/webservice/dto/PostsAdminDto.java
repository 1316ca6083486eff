/*
 * Wraps a list of PostAdminDto elements and a selfRef by passing both straight to
 * SimpleCollectionDto; MEDIA_TYPE names the admin posts representation.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class PostsAdminDto extends SimpleCollectionDto<PostAdminDto> {
	public static final String MEDIA_TYPE = "application/vnd.obtenex.admin-posts-v1+json; level=0";

    public PostsAdminDto() {
        super();
    }

    public PostsAdminDto(String selfRef, List<PostAdminDto> elements) {
        super(selfRef, elements);
    }
}
