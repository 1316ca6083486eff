/*
 * Wraps a list of ProductDto elements and a selfRef by passing both directly to
 * SimpleCollectionDto under MEDIA_TYPE.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class ProductsDto extends SimpleCollectionDto<ProductDto> {
	public static final String MEDIA_TYPE = "application/vnd.obtenex.products-v1+json; level=0";

	public ProductsDto() {
		super();
	}

	public ProductsDto(String selfRef, List<ProductDto> elements) {
		super(selfRef, elements);
	}
}
