/*
 * Carries one purchase as a client sends or reads it: workout app reference, subscription id, SKU
 * and purchase token, plus the base self reference. Unlike PurchaseAdminDto it has a purchase
 * token and no override flag.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class PurchaseDto extends SimpleDto {

    public static final String MEDIA_TYPE = "application/vnd.obtenex.purchase-v1+json; level=0";

    public String workoutAppRef;
    public String subscriptionId;
    public String sku;
    public String purchaseToken;

    public PurchaseDto() {
    }

    /**
     * Here subscriptionId comes before sku, the reverse of PurchaseAdminDto's constructor, so
     * callers passing strings by position must follow this order.
     */
    public PurchaseDto(String selfRef, String workoutAppRef, String subscriptionId, String sku, String purchaseToken) {
        super(selfRef);
        this.workoutAppRef = workoutAppRef;
        this.subscriptionId = subscriptionId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getWorkoutAppRef() {
        return workoutAppRef;
    }

    public void setWorkoutAppRef(String workoutAppRef) {
        this.workoutAppRef = workoutAppRef;
    }

    /**
     * The accessor names spell SKU in upper case while the field is the lower-case sku.
     */
    public String getSKU() {
        return sku;
    }

    public void setSKU(String SKU) {
        this.sku = SKU;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

}
