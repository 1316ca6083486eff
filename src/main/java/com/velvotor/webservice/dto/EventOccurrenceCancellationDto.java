/*
 * Pairs a self reference, handed to the SimpleDto superclass, with a userRef string; the
 * no-argument constructor calls the superclass's no-argument constructor and leaves userRef null.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class EventOccurrenceCancellationDto extends SimpleDto
{
    public static final String MEDIA_TYPE = "application/vnd.obtenex.event-cancellation-v1+json; level=0";

    private String userRef;

    public EventOccurrenceCancellationDto(String selfRef, String userRef)
    {
        super(selfRef);
        this.userRef = userRef;
    }

    public EventOccurrenceCancellationDto() { super (); }

    public String getUserRef()
    {
        return userRef;
    }

    public void setUserRef(String userRef)
    {
        this.userRef = userRef;
    }
}
