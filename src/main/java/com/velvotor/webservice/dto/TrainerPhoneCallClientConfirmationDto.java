/*
 * Carries the status of a client's confirmation of a trainer phone call as a free-form string,
 * next to the base self reference.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class TrainerPhoneCallClientConfirmationDto extends SimpleDto {

    public static final String MEDIA_TYPE = "application/vnd.obtenex.trainer-phone-call-client-confirmation-v1+json; level=0";

    private String status;

    public TrainerPhoneCallClientConfirmationDto(String selfRef, String status) {
        super(selfRef);
        this.status = status;
    }

    /**
     * Leaves status null until setStatus is called.
     */
    public TrainerPhoneCallClientConfirmationDto() {
        super();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
