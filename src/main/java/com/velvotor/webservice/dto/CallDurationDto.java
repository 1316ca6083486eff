/*
 * Holds a call length in whole minutes.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class CallDurationDto extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.call-duration-v1+json; level=0";

    /**
     * Primitive int, so an instance made by the no-argument constructor reports 0 minutes, never
     * null.
     */
    private int callDurationMinutes;

    /**
     * Passes selfRef to the superclass and stores the minutes as given. No range check is made, so
     * 0 or negative values are kept.
     */
    public CallDurationDto(String selfRef, int callDurationMinutes) {
        super(selfRef);
        this.callDurationMinutes = callDurationMinutes;
    }

    public CallDurationDto() {    }

    public int getCallDurationMinutes() {
        return callDurationMinutes;
    }

    public void setCallDurationMinutes(int callDurationMinutes) {
        this.callDurationMinutes = callDurationMinutes;
    }
}
