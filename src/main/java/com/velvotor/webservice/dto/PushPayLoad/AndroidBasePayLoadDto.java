/*
 * Ties a list of registration id strings to one BasePayLoadDto envelope, so a single payload is
 * linked to many ids.
 */
package com.velvotor.webservice.dto.PushPayLoad;

import java.util.List;

public class AndroidBasePayLoadDto {
    /**
     * Fields are public and also have accessors, so code can read or replace them directly without
     * going through the setters.
     */
    public List<String> registration_ids;
    public BasePayLoadDto payload;

    public AndroidBasePayLoadDto() {
    }

    public AndroidBasePayLoadDto(List<String> registration_ids, BasePayLoadDto payload) {
        this.registration_ids = registration_ids;
        this.payload = payload;
    }

    public List<String> getRegistration_ids() {
        return registration_ids;
    }

    public void setRegistration_ids(List<String> registration_ids) {
        this.registration_ids = registration_ids;
    }

    public BasePayLoadDto getPayload() {
        return payload;
    }

    public void setPayload(BasePayLoadDto payload) {
        this.payload = payload;
    }
}
