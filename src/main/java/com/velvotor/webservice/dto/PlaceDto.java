/*
 * Describes a place with a name, notes, an image reference, a location and a list of place-type
 * details. Each detail embeds a nested place type, with its reference and name, instead of holding
 * only a reference string. The nested classes are static, so they can be created on their own
 * without an enclosing PlaceDto. The detail list has no default, so it is null until a constructor
 * or setter supplies one.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.List;

public class PlaceDto extends SimpleDto {

	public static final String MEDIA_TYPE = "application/vnd.obtenex.place-v1+json; level=0";
	
	private String name;
    private String imageRef;
    private String notes;
    private LocationProperty location;
    private List<PlaceTypeDetailDto> placeTypeDetails;
    
    public PlaceDto() {
    }
    
  
    
    /**
     * The parameter order differs from the field order: notes comes before location and imageRef
     * comes after it, so positional calls must follow this signature rather than the field layout.
     */
    public PlaceDto(String selfRef, String name,String notes,
            LocationProperty location, String imageRef,
            List<PlaceTypeDetailDto> placeTypeDetails) {
        super(selfRef);
        this.name = name;
        this.imageRef = imageRef;
        this.notes = notes;
        this.location = location;
        this.placeTypeDetails = placeTypeDetails;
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
     * One entry per place type at the place, pairing the embedded type with a number, a count, an
     * indoor flag and free-form info; the int and boolean fields default to 0 and false when built
     * through the no-argument constructor.
     */
    public static class PlaceTypeDetailDto {
        private int number;
        /**
         * Inside PlaceDto the simple name PlaceTypeDto resolves to the nested class below, which
         * shadows the package-level PlaceTypeDto, so this field carries no activity type
         * references.
         */
        private PlaceTypeDto placeType;
        private int count;
        private boolean indoor;
        private String info;
        
        public String getInfo() {
			return info;
		}
		public void setInfo(String info) {
			this.info = info;
		}

        /**
         * Sets every field at once; number and count are both int, so swapping them compiles
         * without error.
         */
        public PlaceTypeDetailDto(int number, PlaceTypeDto placeType,
                int count, boolean indoor, String info) {
            super();
            this.number = number;
            this.placeType = placeType;
            this.count = count;
            this.indoor = indoor;
            this.info = info;
        }
        public PlaceTypeDetailDto() {
        }
        public int getNumber() {
            return number;
        }
        public void setNumber(int number) {
            this.number = number;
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
        
        public PlaceTypeDto getPlaceType() {
            return placeType;
        }
        public void setPlaceType(PlaceTypeDto placeType) {
            this.placeType = placeType;
        }
    }
    /**
     * Nested place type that keeps its own selfRef field instead of inheriting one from SimpleDto,
     * and holds only a reference and a name.
     */
    public static class PlaceTypeDto {
        private String selfRef;
        private String name;
        public PlaceTypeDto(String selfRef, String name) {
            super();
            this.selfRef = selfRef;
            this.name = name;
        }
        public PlaceTypeDto() {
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
        
        
    }
}
