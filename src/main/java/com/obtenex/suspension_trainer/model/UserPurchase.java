/*
 * Holds one purchase record: a self reference passed to the parent, plus the workout app ref,
 * subscription id, SKU and purchase token. MEDIA_TYPE names the type used to request such records
 * from a remote source. Each field is set only by the full constructor or its own setter, and the
 * full constructor stores the values exactly as given.
 */
package com.obtenex.suspension_trainer.model;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class UserPurchase extends SimpleDto {
    // The media type string used to obtain resources of this type from a remote source
    public static final String MEDIA_TYPE = "application/vnd.obtenex.purchase-v1+json; level=0";
    private String workoutAppRef;
    private String subscriptionId;
    private String sku;
    private String purchaseToken;

    /**
     * Leaves all four purchase fields null and does not pass a self reference to the parent.
     */
    public UserPurchase() {
        // Nothing to do
    }

    /**
     * The workout app ref comes before the subscription id, SKU and token; callers must keep this
     * order because every parameter is a String.
     */
    public UserPurchase(String selfRef, String workoutAppRef, String subscriptionId, String sku, String purchaseToken) {
        super(selfRef);
        this.workoutAppRef = workoutAppRef;
        this.subscriptionId = subscriptionId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getWorkoutAppRef() {
        return workoutAppRef;
    }

    public void setWorkoutAppRef(String workoutAppRef) {
        this.workoutAppRef = workoutAppRef;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
