/*
 * Describes one like as the liking user's reference, first and last name and image reference, with
 * an optional selfRef for SimpleDto. LikesDto gathers these into a collection.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class LikeDto extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.like-v1+json; level=0";

    private String userRef;

    private String firstName;

    private String lastName;

    private String imageRef;

    public LikeDto() {
        super();
    }

    /**
     * Passes no selfRef: the superclass no-arg constructor runs implicitly, so this constructor
     * never sets a selfRef.
     */
    public LikeDto(String userRef, String firstName, String lastName, String imageRef) {
        this.userRef = userRef;
        this.firstName = firstName;
        this.lastName = lastName;
        this.imageRef = imageRef;
    }

    /**
     * Same four fields as above, plus selfRef handed to SimpleDto; use this form when the like
     * needs its own reference.
     */
    public LikeDto(String selfRef, String userRef, String firstName, String lastName, String imageRef) {
        super(selfRef);
        this.userRef = userRef;
        this.firstName = firstName;
        this.lastName = lastName;
        this.imageRef = imageRef;
    }

    public String getUserRef() {
        return userRef;
    }

    public void setUserRef(String userRef) {
        this.userRef = userRef;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getImageRef() {
        return imageRef;
    }

    public void setImageRef(String imageRef) {
        this.imageRef = imageRef;
    }
}
