/*
 * A collection of UserDto_v2_2 elements at level 2 of the users-v2 media type. Its constructor
 * passes selfRef and the elements straight to SimpleCollectionDto.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class UsersDto_v2_2 extends SimpleCollectionDto<UserDto_v2_2> {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.users-v2+json; level=2";

    public UsersDto_v2_2() {
    }

    public UsersDto_v2_2(String selfRef, List<UserDto_v2_2> elements) {
        super(selfRef, elements);
    }
}
