/*
 * Reports whether a purchase of a workout app feature is valid and when that purchase expires.
 * Both values live in public fields, which the accessors also read and write.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class WorkoutAppFeatureDto extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.workout-app-feature-v1+json; level=0";

    /**
     * Public, so callers can read or write it without the accessors. The no-arg constructor leaves
     * it false.
     */
    public boolean purchaseValid;
    /**
     * Kept as a plain string with no parsing or format check, and null until set.
     */
    public String purchaseExpiryDateTime;

    public WorkoutAppFeatureDto(String selfRef, boolean purchaseValid, String purchaseExpiryDateTime) {
        super(selfRef);
        this.purchaseValid = purchaseValid;
        this.purchaseExpiryDateTime = purchaseExpiryDateTime;
    }

    public WorkoutAppFeatureDto() {
    }

    public boolean isPurchaseValid() {
        return purchaseValid;
    }

    public void setPurchaseValid(boolean purchaseValid) {
        this.purchaseValid = purchaseValid;
    }

    public String getPurchaseExpiryDateTime() {
        return purchaseExpiryDateTime;
    }

    public void setPurchaseExpiryDateTime(String purchaseExpiryDateTime) {
        this.purchaseExpiryDateTime = purchaseExpiryDateTime;
    }
}
