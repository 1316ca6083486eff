/*
 * Lists product profiles, each reduced to a selfRef and a name, under MEDIA_TYPE, with no selfRef
 * of its own. The list is set by the constructor or the setter and read back unchanged.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class ProductProfilesPublicV1_0Dto extends SimpleDto {
	public static final String MEDIA_TYPE = "application/vnd.obtenex.product-profile-public-v1+json; level=0";

	/**
	 * Empty by default so the no-argument path never returns null from getProductProfiles.
	 */
	private List<ProductProfileDto> productProfiles = new ArrayList<ProductProfileDto>();
    
	public ProductProfilesPublicV1_0Dto() {
		super();
	}
	
	public ProductProfilesPublicV1_0Dto(List<ProductProfileDto> productProfiles) {
		// Passes null as the selfRef explicitly; only the nested entries carry references.
		super(null);
		this.productProfiles = productProfiles;
	}

	public List<ProductProfileDto> getProductProfiles() {
		return productProfiles;
	}

	public void setProductProfiles(List<ProductProfileDto> productProfiles) {
		this.productProfiles = productProfiles;
	}
	
	/**
	 * Within this class ProductProfileDto means this nested type, not the ProductProfileDto that
	 * ProductProfilesDto collects; it is a plain class holding just selfRef and name.
	 */
	public static class ProductProfileDto {
		private String selfRef;
		private String name;
		
		public ProductProfileDto() {
			super();
		}
		
		public ProductProfileDto(String selfRef, String name) {
			super();
			this.selfRef = selfRef;
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSelfRef() {
			return selfRef;
		}

		public void setSelfRef(String selfRef) {
			this.selfRef = selfRef;
		}
	}
}
