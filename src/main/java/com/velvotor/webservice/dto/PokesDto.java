/*
 * Groups PokeDto elements under one self reference, with SimpleCollectionDto storing them, and
 * names the versioned media type of the list.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class PokesDto extends SimpleCollectionDto<PokeDto> {

    public PokesDto() {

    }

    public static final String MEDIA_TYPE = "application/vnd.obtenex.pokes-v1+json; level=0";

    public PokesDto(String selfRef, List<PokeDto> elements) {
        super(selfRef, elements);
    }
}
