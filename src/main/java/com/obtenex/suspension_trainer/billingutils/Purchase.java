/*
 * Parses one purchase-data JSON string into its order id, SKU, purchase state and token, and keeps
 * the item type and signature passed in beside it; Inventory keys each purchase by the parsed SKU
 * and filters by the item type.
 */
package com.obtenex.suspension_trainer.billingutils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it in its purchase data JSON.
 */
public class Purchase {
    private String mItemType;
    private String mOrderId;
    private String mSku;
    private int mPurchaseState;
    private String mToken;
    private String mOriginalJson;
    private String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        // Malformed JSON throws JSONException here, but missing keys do not: optString gives an
        // empty string and optInt gives 0, so a purchase without purchaseState reads as state 0.
        JSONObject o = new JSONObject(mOriginalJson);
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mPurchaseState = o.optInt("purchaseState");
        // Uses "token" when present, otherwise "purchaseToken", otherwise the empty string.
        mToken = o.optString("token", o.optString("purchaseToken"));
        mSignature = signature;
    }

    String getItemType() {
        return mItemType;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    /** 0 purchased, 1 cancelled, 2 refunded. */
    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getToken() {
        return mToken;
    }
}
