/*
 * Carries an authorization code and an authentication type as plain strings, with selfRef passed
 * to SimpleDto; neither value is checked or transformed here.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class GoogleAPIAuthorizationCodeDto extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.google-api-authorization-v1+json; level=0";

    private String authorizationCode;

    private String authenticationType;

    public GoogleAPIAuthorizationCodeDto(String selfRef, String authorizationCode, String authenticationType) {
        super(selfRef);
        this.authorizationCode = authorizationCode;
        this.authenticationType = authenticationType;
    }

    /**
     * Leaves both fields null until the setters fill them, so readers must allow for null.
     */
    public GoogleAPIAuthorizationCodeDto() {
        super();
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }
}
