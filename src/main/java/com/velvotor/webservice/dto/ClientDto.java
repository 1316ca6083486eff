/*
 * Holds a user reference, with selfRef passed to the superclass by the two-argument constructor.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class ClientDto extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.client-v1+json; level=0";

    private String userRef;

    /**
     * Both values are stored as given, including null.
     */
    public ClientDto(String selfRef, String userRef) {
        super(selfRef);
        this.userRef = userRef;
    }

    public ClientDto() {
    }

    public String getUserRef() {
        return userRef;
    }

    public void setUserRef(String userRef) {
        this.userRef = userRef;
    }
}
