package com.velvotor.webservice.dto;

/**
 * Level 1 of product-profile-public-deep-v1: the same profile with its product groups as level 0,
 * whose nested ProductGroupDto and ProductDto it shares.
 */
public class ProductProfilePublicDeepDto_v1_1 extends ProductProfilePublicDeepDto_v1_0 {
	public static final String MEDIA_TYPE = "application/vnd.obtenex.product-profile-public-deep-v1+json; level=1";

	public ProductProfilePublicDeepDto_v1_1() {
		super();
	}
}
