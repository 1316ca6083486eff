/*
 * Unpaginated collection of RegionDto entries, with the self reference and the list stored by the
 * SimpleCollectionDto base.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class RegionsDto extends SimpleCollectionDto<RegionDto> {

    public static final String MEDIA_TYPE = "application/vnd.obtenex.regions-v1+json; level=0";

    public RegionsDto() {
    }

    public RegionsDto(String selfRef, List<RegionDto> elements) {
        super(selfRef, elements);
    }

}
