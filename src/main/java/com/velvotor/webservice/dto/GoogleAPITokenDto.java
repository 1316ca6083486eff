/*
 * Holds an access token and its expiry as strings, with a selfRef given to SimpleDto; the expiry
 * is never parsed here, so its format is up to whoever builds the object.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class GoogleAPITokenDto extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.google-api-token-v1+json; level=0";

    private String accessToken;

    /**
     * Kept as text rather than a date type, so comparing it with the current time needs parsing by
     * the caller.
     */
    private String expiryDateTime;

    public GoogleAPITokenDto(String selfRef, String accessToken, String expiryDateTime) {
        super(selfRef);
        this.accessToken = accessToken;
        this.expiryDateTime = expiryDateTime;
    }

    public GoogleAPITokenDto() {
        super();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExpiryDateTime() {
        return expiryDateTime;
    }

    public void setExpiryDateTime(String expiryDateTime) {
        this.expiryDateTime = expiryDateTime;
    }
}
