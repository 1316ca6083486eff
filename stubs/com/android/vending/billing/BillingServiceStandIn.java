// Stand-in for Google Play's in-app billing service (the Play Store app's IInAppBillingService,
// billing API version 3, bound with the action "com.android.vending.billing.InAppBillingService.BIND"
// in package "com.android.vending"). It answers unpaid: billing is supported for "inapp" and "subs",
// every product asked about has a price, the user owns nothing, and a buy intent is refused with
// ITEM_UNAVAILABLE, so no purchase goes through. It has no setting that makes it answer otherwise.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
    protected static final int API_VERSION = 3;
    protected static final String ITEM_TYPE_INAPP = "inapp";
    protected static final String ITEM_TYPE_SUBS = "subs";

    protected static final int RESULT_OK = 0;
    protected static final int RESULT_BILLING_UNAVAILABLE = 3;
    protected static final int RESULT_ITEM_UNAVAILABLE = 4;
    protected static final int RESULT_DEVELOPER_ERROR = 5;
    protected static final int RESULT_ERROR = 6;
    protected static final int RESULT_ITEM_ALREADY_OWNED = 7;

    protected static final String RESPONSE_CODE = "RESPONSE_CODE";
    protected static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    protected static final String DETAILS_LIST = "DETAILS_LIST";
    protected static final String BUY_INTENT = "BUY_INTENT";
    protected static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    protected static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    protected static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        if (apiVersion != API_VERSION) {
            return RESULT_BILLING_UNAVAILABLE;
        }
        if (!ITEM_TYPE_INAPP.equals(type) && !ITEM_TYPE_SUBS.equals(type)) {
            return RESULT_DEVELOPER_ERROR;
        }
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = new Bundle();
        int supported = isBillingSupported(apiVersion, packageName, type);
        if (supported != RESULT_OK) {
            result.putInt(RESPONSE_CODE, supported);
            return result;
        }
        if (skusBundle == null || skusBundle.getStringArrayList(ITEM_ID_LIST) == null) {
            result.putInt(RESPONSE_CODE, RESULT_DEVELOPER_ERROR);
            return result;
        }

        ArrayList<String> details = new ArrayList<String>();
        try {
            for (String sku : skusBundle.getStringArrayList(ITEM_ID_LIST)) {
                long micros = priceAmountMicros(sku, type);
                JSONObject o = new JSONObject();
                o.put("productId", sku);
                o.put("type", type);
                o.put("price", formatPrice(micros));
                o.put("price_amount_micros", micros);
                o.put("price_currency_code", "USD");
                details.add(o.toString());
            }
        } catch (JSONException e) {
            result.putInt(RESPONSE_CODE, RESULT_ERROR);
            return result;
        }
        result.putInt(RESPONSE_CODE, RESULT_OK);
        result.putStringArrayList(DETAILS_LIST, details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        int supported = isBillingSupported(apiVersion, packageName, type);
        if (supported != RESULT_OK) {
            result.putInt(RESPONSE_CODE, supported);
            return result;
        }
        for (String purchaseData : ownedPurchases(packageName, type)) {
            if (sku.equals(productIdOf(purchaseData))) {
                result.putInt(RESPONSE_CODE, RESULT_ITEM_ALREADY_OWNED);
                return result;
            }
        }

        PendingIntent buyIntent = buyIntent(packageName, sku, type, developerPayload);
        if (buyIntent == null) {
            result.putInt(RESPONSE_CODE, RESULT_ITEM_UNAVAILABLE);
            return result;
        }
        result.putInt(RESPONSE_CODE, RESULT_OK);
        result.putParcelable(BUY_INTENT, buyIntent);
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = new Bundle();
        int supported = isBillingSupported(apiVersion, packageName, type);
        if (supported != RESULT_OK) {
            result.putInt(RESPONSE_CODE, supported);
            return result;
        }

        // Everything fits on one page, so no continuation token is handed out.
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String purchaseData : ownedPurchases(packageName, type)) {
            items.add(productIdOf(purchaseData));
            data.add(purchaseData);
            // No developer key is held here to sign with
            signatures.add("");
        }
        result.putInt(RESPONSE_CODE, RESULT_OK);
        result.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, items);
        result.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
        result.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
        return result;
    }

    /**
     * The purchase data JSON (productId, orderId, purchaseState, purchaseToken, ...) of each product
     * of the type that the user owns. Unpaid: nothing.
     */
    protected List<String> ownedPurchases(String packageName, String type) {
        return Collections.emptyList();
    }

    /**
     * The intent of the purchase screen for the product, or null when the product cannot be bought
     * here. Unpaid: null, so getBuyIntent answers ITEM_UNAVAILABLE.
     */
    protected PendingIntent buyIntent(String packageName, String sku, String type, String developerPayload) {
        return null;
    }

    /**
     * The price of a product in millionths of a dollar, worked out from its SKU so that different
     * products cost different amounts: a whole number of dollars from 1 to 20, less one cent.
     */
    protected long priceAmountMicros(String sku, String type) {
        int sum = 0;
        for (int i = 0; i < sku.length(); i++) {
            sum += sku.charAt(i);
        }
        return (sum % 20 + 1) * 1000000L - 10000L;
    }

    private static String formatPrice(long micros) {
        long cents = micros / 10000L;
        return String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100);
    }

    private static String productIdOf(String purchaseData) {
        try {
            return new JSONObject(purchaseData).optString("productId");
        } catch (JSONException e) {
            return "";
        }
    }
}
