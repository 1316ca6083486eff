/*
 * Pairs a profile group name with a list of ProductProfilePublicDeepDto_v1_1.ProductDto entries
 * under MEDIA_TYPE. Both values are set by the two-argument constructor or by the setters and are
 * read back unchanged.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.List;

public class ProductProfileGroupProductsPublicDto extends SimpleDto {
	public static final String MEDIA_TYPE = "application/vnd.obtenex.products-public-v1+json; level=0";

	private String profileGroupName;
	/**
	 * Starts null in both constructors unless a list is passed, unlike the list fields in the
	 * other DTOs, which start empty.
	 */
	private List<ProductProfilePublicDeepDto_v1_1.ProductDto> products;
    
	public ProductProfileGroupProductsPublicDto() {
		super();
	}
	
	public ProductProfileGroupProductsPublicDto(String profileGroupName,
			List<ProductProfilePublicDeepDto_v1_1.ProductDto> products) {
		// Calls the no-argument super constructor, so no selfRef is supplied, although SimpleDto
		// is still the parent.
		super();
		this.profileGroupName = profileGroupName;
		this.products = products;
	}

	public String getProfileGroupName() {
		return profileGroupName;
	}

	public void setProfileGroupName(String profileGroupName) {
		this.profileGroupName = profileGroupName;
	}

	public List<ProductProfilePublicDeepDto_v1_1.ProductDto> getProducts() {
		return products;
	}

	public void setProducts(List<ProductProfilePublicDeepDto_v1_1.ProductDto> products) {
		this.products = products;
	}
}
