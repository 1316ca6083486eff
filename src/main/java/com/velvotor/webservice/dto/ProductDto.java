/*
 * Carries one product's name, purchase text and links, image, category and brand references, and
 * two status flags, with a selfRef handed up to SimpleDto. The object is filled either through the
 * all-arguments constructor or through the setters, and every field has a plain getter and setter
 * with no checks.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class ProductDto extends SimpleDto {
	public static final String MEDIA_TYPE = "application/vnd.obtenex.product-v1+json; level=0";

	private String name;
	private String purchaseText;
	private String purchaseURL;
	private String imageRef;
	private String productCategoryRef;
	private String productBrandRef;
	private String landingURL;
	/**
	 * The fields are named isStale and isArchived, but under JavaBeans naming their accessors
	 * isStale()/setStale and isArchived()/setArchived expose properties called stale and archived.
	 */
	private boolean isStale;
	private boolean isArchived;

	/**
	 * Leaves all Strings null and both flags false.
	 */
	public ProductDto() {
		super();
	}

	/**
	 * Parameters follow the field order. The two trailing booleans are stale first, then archived,
	 * and swapping them still compiles.
	 */
	public ProductDto(
		String selfRef, 
		String name, 
		String purchaseText, 
		String purchaseURL,
		String imageRef,
		String productCategoryRef,
		String productBrandRef,
		String landingURL,
		boolean isStale,
		boolean isArchived
		) {
		super(selfRef);
		this.name = name;
		this.purchaseText = purchaseText;
		this.purchaseURL = purchaseURL;
		this.imageRef = imageRef;
		this.productCategoryRef = productCategoryRef;
		this.productBrandRef = productBrandRef;
		this.landingURL = landingURL;
		this.isStale = isStale;
		this.isArchived = isArchived;
	}

	public boolean isArchived() {
		return isArchived;
	}

	public void setArchived(boolean isArchived) {
		this.isArchived = isArchived;
	}

	public boolean isStale() {
		return isStale;
	}

	public void setStale(boolean isStale) {
		this.isStale = isStale;
	}

	public String getLandingURL() {
		return landingURL;
	}

	public void setLandingURL(String landingURL) {
		this.landingURL = landingURL;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPurchaseText() {
		return purchaseText;
	}

	public void setPurchaseText(String purchaseText) {
		this.purchaseText = purchaseText;
	}

	public String getPurchaseURL() {
		return purchaseURL;
	}

	public void setPurchaseURL(String purchaseURL) {
		this.purchaseURL = purchaseURL;
	}

	public String getImageRef() {
		return imageRef;
	}

	public void setImageRef(String imageRef) {
		this.imageRef = imageRef;
	}

	public String getProductCategoryRef() {
		return productCategoryRef;
	}

	public void setProductCategoryRef(String productCategoryRef) {
		this.productCategoryRef = productCategoryRef;
	}

	public String getProductBrandRef() {
		return productBrandRef;
	}

	public void setProductBrandRef(String productBrandRef) {
		this.productBrandRef = productBrandRef;
	}
}
