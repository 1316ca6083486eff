/*
 * A collection of UserDto_v1_0 elements under the users-v1 media type. Its constructor passes
 * selfRef and the elements to SimpleCollectionDto unchanged.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class UsersDto_v1_0 extends SimpleCollectionDto<UserDto_v1_0> {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.users-v1+json; level=0";

    public UsersDto_v1_0() {
    }

    public UsersDto_v1_0(String selfRef, List<UserDto_v1_0> elements) {
        super(selfRef, elements);
    }
}
