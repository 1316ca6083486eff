/*
 * Groups PlaceTypeDto elements under one self reference, with SimpleCollectionDto storing them,
 * and names the versioned media type of the collection.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class PlaceTypesDto extends SimpleCollectionDto<PlaceTypeDto> {

    public PlaceTypesDto() {
        
    }
    
    public static final String MEDIA_TYPE = "application/vnd.obtenex.place-types-v1+json; level=0";
    
    public PlaceTypesDto(String selfRef,
            List<PlaceTypeDto> elements) {
        super(selfRef, elements);
    }        
}
