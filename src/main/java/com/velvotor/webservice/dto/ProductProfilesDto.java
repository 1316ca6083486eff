/*
 * Wraps a list of ProductProfileDto elements and a selfRef for SimpleCollectionDto and defines two
 * media-type constants for it.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class ProductProfilesDto extends SimpleCollectionDto<ProductProfileDto> {
	public static final String MEDIA_TYPE = "application/vnd.obtenex.product-profiles-v1+json; level=1";
	/**
	 * Shares the base type with MEDIA_TYPE and differs only in level, which is 0 here and 1 there.
	 */
	public static final String MEDIA_TYPE_DEEP = "application/vnd.obtenex.product-profiles-v1+json; level=0";
	
	public ProductProfilesDto() {
		super();
	}
	
	public ProductProfilesDto(String selfRef, List<ProductProfileDto> elements) {
		super(selfRef, elements);
	}
}
