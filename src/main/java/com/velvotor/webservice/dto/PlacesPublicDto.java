/*
 * Carries one page of places for public display, with references to the previous and next pages so
 * a client can move through the listing. Each place is a PlacePublicDto that implements VroomDto
 * directly instead of extending SimpleDto, keeping its own selfRef field. Its place-type details
 * name their type only by a reference string, unlike PlaceDto, which embeds the type. The outer
 * object never gets a self reference, because neither constructor passes one to SimpleDto.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.HttpMethod;
import com.fizzbuzz.vroom.dto.SimpleDto;
import com.fizzbuzz.vroom.dto.VroomDto;

import java.util.ArrayList;
import java.util.List;

public class PlacesPublicDto extends SimpleDto {

	public static final String MEDIA_TYPE = "application/vnd.obtenex.places-public-v1+json; level=0";
	/**
	 * Starts empty for the no-argument constructor; the three-argument constructor replaces it
	 * with its argument, so passing null leaves places null.
	 */
	private List<PlacePublicDto> places = new ArrayList<>();

	/**
	 * Page references are only stored here; nothing in this class computes them, so either stays
	 * null unless a caller sets it.
	 */
	private String previousPageRef;
	private String nextPageRef;

	public PlacesPublicDto() {
	}

	/**
	 * Takes the page references first and the list last, which is the reverse of the paging-style
	 * order used by PaginationMetadataDto.
	 */
	public PlacesPublicDto(String previousPageRef, String nextPageRef, List<PlacePublicDto> places) {
		this.previousPageRef = previousPageRef;
		this.nextPageRef = nextPageRef;
		this.places = places;

	}

	public String getNextPageRef() {
        return nextPageRef;
    }

    public void setNextPageRef(String nextPageRef) {
        this.nextPageRef = nextPageRef;
    }

    public List<PlacePublicDto> getPlaces() {
		return places;
	}

	public void setPlaces(List<PlacePublicDto> places) {
		this.places = places;
	}

	public String getPreviousPageRef() {
        return previousPageRef;
    }

    public void setPreviousPageRef(String previousPageRef) {
        this.previousPageRef = previousPageRef;
    }

    /**
     * Public view of a single place; because it does not extend SimpleDto, selfRef, validate and
     * the setter below are implemented in this class itself.
     */
    public static class PlacePublicDto implements VroomDto {
		private String selfRef;
		private String name;
		private String imageRef;
		private String notes;
		private LocationProperty location;
		private List<PlaceTypeDetailDto> placeTypeDetails;

		public PlacePublicDto() {
		}

		/**
		 * Same parameter order as PlaceDto's full constructor: notes before location and imageRef
		 * after it, which differs from the field order.
		 */
		public PlacePublicDto(String selfRef, String name, String notes, LocationProperty location, String imageRef,
				List<PlaceTypeDetailDto> placeTypeDetails) {
			this.selfRef = selfRef;
			this.name = name;
			this.imageRef = imageRef;
			this.notes = notes;
			this.location = location;
			this.placeTypeDetails = placeTypeDetails;
		}

		/**
		 * No constraint is enforced on any field for any HTTP method.
		 */
		@Override
		public void validate(HttpMethod method) {
		}

		@Override
		public String getSelfRef() {
			return selfRef;
		}

		// selfRef is only set through the constructor; this setter ignores its argument
		@Override
		public void setSelfRef(String selfRef) {
		}

		public String getNotes() {
			return notes;
		}

		public void setNotes(String notes) {
			this.notes = notes;
		}

		public LocationProperty getLocation() {
			return location;
		}

		public void setLocation(LocationProperty location) {
			this.location = location;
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

		public List<PlaceTypeDetailDto> getPlaceTypeDetails() {
			return placeTypeDetails;
		}

		public void setPlaceTypeDetails(List<PlaceTypeDetailDto> placeTypeDetails) {
			this.placeTypeDetails = placeTypeDetails;
		}

		/**
		 * Refers to its place type by a reference string only, so the type's name is not carried
		 * in this representation.
		 */
		public static class PlaceTypeDetailDto {
			private int number;
			private String placeTypeRef;
			private int count;
			private boolean indoor;
			private String info;

			/**
			 * Sets every field at once; number and count are both int, so their order must follow
			 * this signature.
			 */
			public PlaceTypeDetailDto(int number, String placeTypeRef, int count, boolean indoor, String info) {
				super();
				this.number = number;
				this.placeTypeRef = placeTypeRef;
				this.count = count;
				this.indoor = indoor;
				this.info = info;
			}

			public PlaceTypeDetailDto() {
			}

			public String getInfo() {
				return info;
			}

			public void setInfo(String info) {
				this.info = info;
			}

			public int getCount() {
				return count;
			}

			public void setCount(int count) {
				this.count = count;
			}

			public boolean isIndoor() {
				return indoor;
			}

			public void setIndoor(boolean indoor) {
				this.indoor = indoor;
			}

			public int getNumber() {
				return number;
			}

			public void setNumber(int number) {
				this.number = number;
			}

			public String getPlaceTypeRef() {
				return placeTypeRef;
			}

			public void setPlaceTypeRef(String placeTypeRef) {
				this.placeTypeRef = placeTypeRef;
			}

		}
	}
}
