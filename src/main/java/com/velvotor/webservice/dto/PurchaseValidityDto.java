/*
 * Reports whether a purchase is valid and when it expires, next to the base self reference.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class PurchaseValidityDto extends SimpleDto {

    public static final String MEDIA_TYPE = "application/vnd.obtenex.purchase-validity-v1+json; level=0";

    public boolean purchaseValid;
    /**
     * The expiry is kept as a string, not a date type; its format is whatever the code that fills
     * it writes.
     */
    public String purchaseExpiryDateTime;

    /**
     * Stores both values unchanged; the no-argument constructor below leaves purchaseValid false
     * and the expiry null.
     */
    public PurchaseValidityDto(String selfRef, boolean purchaseValid, String purchaseExpiryDateTime) {
        super(selfRef);
        this.purchaseValid = purchaseValid;
        this.purchaseExpiryDateTime = purchaseExpiryDateTime;
    }

    public PurchaseValidityDto() {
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
