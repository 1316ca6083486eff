/*
 * Wraps a list of ProductBrandDto elements and a selfRef by handing both directly to
 * SimpleCollectionDto, adding only the MEDIA_TYPE constant.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class ProductBrandsDto extends SimpleCollectionDto<ProductBrandDto> {
	public static final String MEDIA_TYPE = "application/vnd.obtenex.product-brands-v1+json; level=0";

	public ProductBrandsDto() {
		super();
	}

	public ProductBrandsDto(String selfRef, List<ProductBrandDto> elements) {
		super(selfRef, elements);
	}
}
