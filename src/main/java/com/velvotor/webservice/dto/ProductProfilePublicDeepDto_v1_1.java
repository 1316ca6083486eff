package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile together with its product groups, served as level 1 of product-profile-public-deep-v1.
 */
public class ProductProfilePublicDeepDto_v1_1 extends SimpleDto {
	public static final String MEDIA_TYPE = "application/vnd.obtenex.product-profile-public-deep-v1+json; level=1";

	private String name;
	/**
	 * This list is empty only after the no-arg constructor. The full constructor and the setter
	 * store the caller's list as is, including null.
	 */
	private List<ProductGroupDto> productGroups = new ArrayList<ProductGroupDto>();
	
	public ProductProfilePublicDeepDto_v1_1() {
		super();
	}

	public ProductProfilePublicDeepDto_v1_1(
		String selfRef,
		String name,
		List<ProductGroupDto> productGroups
		) {
		super(selfRef);
		this.name = name;
		this.productGroups = productGroups;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ProductGroupDto> getProductGroups() {
		return productGroups;
	}

	public void setProductGroups(List<ProductGroupDto> productGroups) {
		this.productGroups = productGroups;
	}
	
	/**
	 * Inside this file the name ProductDto means this nested class, which hides the package-level
	 * ProductDto. ProductGroupDto's list holds this nested type. It is not a SimpleDto, so it
	 * keeps its own selfRef.
	 */
	public static class ProductDto {
		private String selfRef;
		private String name;
		private String imageRef;
		private String purchaseURL;
		private String productBrandImageRef;
		
		public ProductDto() {
			super();
		}
		
		public ProductDto(
			String selfRef, 
			String name, 
			String imageRef, 
			String purchaseURL,
			String productBrandImageRef
			) {
			super();
			this.selfRef = selfRef;
			this.name = name;
			this.imageRef = imageRef;
			this.purchaseURL = purchaseURL;
			this.productBrandImageRef = productBrandImageRef;
		}

		public String getSelfRef() {
			return selfRef;
		}

		public void setSelfRef(String selfRef) {
			this.selfRef = selfRef;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImageRef() {
			return imageRef;
		}

		public void setImageRef(String imageRef) {
			this.imageRef = imageRef;
		}

		public String getPurchaseURL() {
			return purchaseURL;
		}

		public void setPurchaseURL(String purchaseURL) {
			this.purchaseURL = purchaseURL;
		}

		public String getProductBrandImageRef() {
			return productBrandImageRef;
		}

		public void setProductBrandImageRef(String productBrandImageRef) {
			this.productBrandImageRef = productBrandImageRef;
		}
	}
	
	/**
	 * groupNumber is stored as given. Nothing here checks that it is unique or matches the group's
	 * place in productGroups.
	 */
	public static class ProductGroupDto {
		private int groupNumber;
		private String name;
		/**
		 * This list is empty only after the no-arg constructor. The full constructor keeps the
		 * caller's list by reference, including null.
		 */
		private List<ProductDto> products = new ArrayList<ProductDto>();
		private String allProductsPageRef;
	
		public ProductGroupDto() {
			super();
		}

		public ProductGroupDto(
			int groupNumber,
			String name, 
			List<ProductDto> products,
			String allProductsPageRef
			) {
			super();
			this.groupNumber = groupNumber;
			this.name = name;
			this.products = products;
			this.allProductsPageRef = allProductsPageRef;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<ProductDto> getProducts() {
			return products;
		}

		public void setProducts(List<ProductDto> products) {
			this.products = products;
		}

		public int getGroupNumber() {
			return groupNumber;
		}

		public void setGroupNumber(int groupNumber) {
			this.groupNumber = groupNumber;
		}

		public String getAllProductsPageRef() {
			return allProductsPageRef;
		}

		public void setAllProductsPageRef(String allProductsPageRef) {
			this.allProductsPageRef = allProductsPageRef;
		}
		
	}
}
