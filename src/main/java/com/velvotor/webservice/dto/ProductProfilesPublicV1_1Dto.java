/*
 * Lists product profiles, each with a selfRef, a name and an imageRef, under MEDIA_TYPE, with no
 * selfRef of its own. Its shape matches ProductProfilesPublicV1_0Dto except for the extra imageRef
 * on each entry, and its media type differs only in level.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class ProductProfilesPublicV1_1Dto extends SimpleDto {
	public static final String MEDIA_TYPE = "application/vnd.obtenex.product-profile-public-v1+json; level=1";

	/**
	 * Empty by default; the one-argument constructor replaces it with the caller's list by
	 * reference.
	 */
	private List<ProductProfileDto> productProfiles = new ArrayList<ProductProfileDto>();
    
	public ProductProfilesPublicV1_1Dto() {
		super();
	}
	
	public ProductProfilesPublicV1_1Dto(List<ProductProfileDto> productProfiles) {
		// Explicitly passes a null selfRef to SimpleDto.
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
	 * Shadows the same-package ProductProfileDto inside this class, so a bare ProductProfileDto
	 * here always refers to this three-field nested type.
	 */
	public static class ProductProfileDto {
		private String selfRef;
		private String name;
		private String imageRef;
		
		public ProductProfileDto() {
			super();
		}
		
		public ProductProfileDto(String selfRef, String name, String imageRef) {
			super();
			this.selfRef = selfRef;
			this.name = name;
			this.imageRef = imageRef;
		}

		public String getImageRef() {
			return imageRef;
		}

		public void setImageRef(String imageRef) {
			this.imageRef = imageRef;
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
