// Stand-in for Google Play's in-app billing service interface (the IInAppBillingService AIDL of
// billing API version 3, which the Play Store app implements). Written as a plain Java interface
// with only the calls IabHelper makes. Its Stub works in-process only: asInterface hands back the
// local object that a binding delivered, with no cross-process proxy.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder from bindService, or null if the binder is not one. */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IInAppBillingService) {
                return (IInAppBillingService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** RESULT_OK (0) if the billing API version and item type ("inapp" or "subs") are supported. */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /**
     * Details of the products listed under "ITEM_ID_LIST" in skusBundle: a bundle with
     * "RESPONSE_CODE" and, on success, "DETAILS_LIST" (one JSON object per product).
     */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    /** A bundle with "RESPONSE_CODE" and, on success, "BUY_INTENT" (a PendingIntent). */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    /**
     * The user's owned products of the type: a bundle with "RESPONSE_CODE",
     * "INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST" and, when
     * more follow, "INAPP_CONTINUATION_TOKEN".
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;
}
