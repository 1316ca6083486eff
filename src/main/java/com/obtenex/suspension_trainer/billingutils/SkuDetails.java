package com.obtenex.suspension_trainer.billingutils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of one product as the billing service describes it in its SKU details JSON.
 */
public class SkuDetails {
    private String mItemType;
    private String mSku;
    private String mPrice;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        JSONObject o = new JSONObject(jsonSkuDetails);
        mSku = o.optString("productId");
        mPrice = o.optString("price");
    }

    public String getSku() {
        return mSku;
    }

    /** The formatted price, currency included. */
    public String getPrice() {
        return mPrice;
    }

    @Override
    public String toString() {
        return "SkuDetails(type:" + mItemType + "): " + mSku + " " + mPrice;
    }
}
