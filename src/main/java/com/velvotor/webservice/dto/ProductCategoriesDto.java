/*
 * Wraps a list of ProductCategoryDto elements and a selfRef by handing both directly to
 * SimpleCollectionDto, adding only the MEDIA_TYPE constant.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class ProductCategoriesDto extends SimpleCollectionDto<ProductCategoryDto> {
	public static final String MEDIA_TYPE = "application/vnd.obtenex.product-categories-v1+json; level=0";

	public ProductCategoriesDto() {
		super();
	}

	public ProductCategoriesDto(String selfRef, List<ProductCategoryDto> elements) {
		super(selfRef, elements);
	}
}
