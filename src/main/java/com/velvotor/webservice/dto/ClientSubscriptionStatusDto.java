/*
 * Holds only a subscription status text alongside the selfRef given to the superclass.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class ClientSubscriptionStatusDto extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.client-subscription-status-v1+json; level=0";

    private String status;

    /**
     * Stores the status string as given; it is not checked against any set of values.
     */
    public ClientSubscriptionStatusDto(String selfRef, String status) {
        super(selfRef);
        this.status = status;
    }

    public ClientSubscriptionStatusDto() {    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
