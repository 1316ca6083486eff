/*
 * Holds a user reference.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class CaptainDto extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.captain-v1+json; level=0";

    private String userRef;

    public CaptainDto() {  }

    /**
     * Sets only userRef and passes no selfRef to the superclass, unlike the two-argument form
     * below.
     */
    public CaptainDto(String userRef) { this.userRef = userRef; }

    /**
     * Passes selfRef to the superclass and stores userRef.
     */
    public CaptainDto(String selfRef, String userRef) {
        super(selfRef);
        this.userRef = userRef;
    }

    public String getUserRef() {
        return userRef;
    }

    public void setUserRef(String userRef) {
        this.userRef = userRef;
    }
}
