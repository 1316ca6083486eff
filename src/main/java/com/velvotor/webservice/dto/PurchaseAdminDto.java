/*
 * Carries one purchase in its admin form: the workout app it belongs to, the SKU bought, an
 * override flag and a subscription id, plus the self reference held by the SimpleDto base. Each
 * field is public and also has a bean getter and setter, so both routes read and write the same
 * value.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class PurchaseAdminDto extends SimpleDto {

    /**
     * Content type string that names this representation together with its version and level.
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.purchase-admin-v1+json; level=0";

    public String workoutAppRef;
    public String sku;
    public boolean override;
    public String subscriptionId;

    public PurchaseAdminDto() {
    }

    /**
     * Passes selfRef to the base and stores the other four arguments as given, with no checks; the
     * no-argument form leaves the strings null and override false.
     */
    public PurchaseAdminDto(String selfRef, String workoutAppRef, String sku, boolean override, String subscriptionId) {
        super(selfRef);
        this.workoutAppRef = workoutAppRef;
        this.sku = sku;
        this.override = override;
        this.subscriptionId = subscriptionId;
    }

    public String getWorkoutAppRef() {
        return workoutAppRef;
    }

    public void setWorkoutAppRef(String workoutAppRef) {
        this.workoutAppRef = workoutAppRef;
    }

    public boolean isOverride() {
        return override;
    }

    public void setOverride(boolean override) {
        this.override = override;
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

}
