/*
 * Keeps one binding to the billing service. startSetup binds it, the connection callback on the
 * main thread runs the billing checks and reports through finishSetup, and every other call then
 * requires mSetupDone. Set-up state is shared under mSetupLock, which also lets worker threads in
 * queryInventory wait until a pending set-up ends. A second lock keeps at most one asynchronous
 * operation running: a purchase flow holds it from launchSubscriptionPurchaseFlow until
 * handleActivityResult gets the matching request code, and queryInventoryAsync holds it while its
 * worker thread queries. dispose comes last and is refused while an operation is flagged.
 */
package com.obtenex.suspension_trainer.billingutils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service (API version 3): binds it, checks billing support,
 * queries owned purchases and product details, and runs the purchase flow.
 *
 * Purchases are taken as the billing service reports them; their signatures are not checked
 * against the licence key here.
 */
public class IabHelper {
    // Billing service response codes
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * These are the service's own codes, compared with the RESPONSE_CODE entry of its bundles and
     * intents, so their values cannot be changed.
     */
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    // Codes raised by this helper
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    /**
     * The helper's codes are negative, so they cannot clash with the non-negative service codes
     * above, and getResponseDesc can describe both kinds in one switch.
     */
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_USER_CANCELLED = -1005;
    static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    static final int IABHELPER_UNKNOWN_ERROR = -1008;
    static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

    // Keys of the billing service's bundles
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    /**
     * Key names must match the service's spelling exactly; a misspelt key reads as absent, which
     * the query methods report as a bad response.
     */
    static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    // Item types
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Every service call passes this version, and checkBillingSupport asks whether the service
     * supports it for both item types.
     */
    private static final int API_VERSION = 3;
    /**
     * querySkuDetails asks getSkuDetails about at most this many SKUs per call; for example, 45
     * SKUs go out as batches of 20, 20 and 5.
     */
    private static final int SKU_DETAILS_BATCH_SIZE = 20;
    /**
     * setPackage on the bind intent limits resolution to this package, so no other app's service
     * with the same action is bound.
     */
    private static final String BILLING_SERVICE_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String BILLING_SERVICE_PACKAGE = "com.android.vending";

    /**
     * Only debug messages depend on this flag; logError writes whatever it says.
     */
    private boolean mDebugLog = false;
    private String mDebugTag = "IabHelper";

    /**
     * The application context, so the binding does not keep an activity alive; dispose sets it to
     * null.
     */
    private Context mContext;
    // Kept as given. Purchases are not verified against it: the billing service is the authority.
    private String mSignatureBase64;

    /**
     * volatile because the connection callbacks write it on the main thread, while the worker
     * thread that queryInventoryAsync starts reads it.
     */
    private volatile IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Set only after both billing checks ran without a remote error; checkSetupDone gates the
     * operations on it, and dispose clears it.
     */
    private volatile boolean mSetupDone = false;
    /**
     * Once set, it is never cleared; onServiceConnected and the async query's reporting step check
     * it, so late callbacks do nothing after dispose.
     */
    private volatile boolean mDisposed = false;
    /**
     * Decided in checkBillingSupport; when false, subscription purchases fail at once and
     * inventory queries leave subscriptions out.
     */
    private boolean mSubscriptionsSupported = false;

    // Set-up in progress: bound, waiting for the service connection (delivered on the main thread)
    private final Object mSetupLock = new Object();
    /**
     * Guarded by mSetupLock; true from startSetup until finishSetup or dispose, and
     * waitForPendingSetup blocks while it is true.
     */
    private boolean mSetupPending = false;
    /**
     * A second startSetup during a pending set-up overwrites this, so the earlier listener is
     * never called and only the last caller hears the result.
     */
    private OnIabSetupFinishedListener mSetupListener;

    private final Object mAsyncInProgressLock = new Object();
    /**
     * flagStartAsync sets this and flagEndAsync clears it, both under mAsyncInProgressLock;
     * mAsyncOperation names the running operation for the exception messages.
     */
    private boolean mAsyncInProgress = false;
    private String mAsyncOperation = "";

    // Purchase flow in progress
    private int mRequestCode;
    /**
     * Used as the item type of the Purchase built from the result; only the subscription type is
     * ever stored here.
     */
    private String mPurchasingItemType;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    /** Thrown when an asynchronous operation is started while another one is still running. */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * No binding happens here; startSetup must run before any other operation.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
        logDebug("IAB helper created.");
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binds the billing service and checks that it supports billing for this app. The listener
     * hears the outcome on the main thread once the service is connected, or at once when it cannot
     * be bound. While a set-up is already under way no second binding is made; the listener then
     * hears the outcome of the pending one.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // A second call after a successful set-up throws, but a failed set-up leaves mSetupDone
        // false, so startSetup may be retried.
        checkNotDisposed();
        if (mSetupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }

        // The pending flag is tested and set under the lock, so two callers cannot both bind; the
        // later caller only swaps in its listener.
        synchronized (mSetupLock) {
            mSetupListener = listener;
            if (mSetupPending) {
                logDebug("In-app billing setup already in progress.");
                return;
            }
            mSetupPending = true;
        }

        logDebug("Starting in-app billing setup.");
        if (mServiceConn != null) {
            // An earlier set-up that failed leaves its binding behind
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // Only the service reference is dropped; when the system reconnects the same
                // binding, onServiceConnected runs the billing checks again.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // dispose may have run between bindService and this callback; it has already
                // cleared the listener, so nothing more is done.
                if (mDisposed) {
                    return;
                }
                logDebug("Billing service connected.");
                mService = IInAppBillingService.Stub.asInterface(service);
                // The two remote calls in checkBillingSupport block the main thread while they
                // run.
                finishSetup(checkBillingSupport());
            }
        };

        Intent serviceIntent = new Intent(BILLING_SERVICE_ACTION);
        serviceIntent.setPackage(BILLING_SERVICE_PACKAGE);
        // bindService returns false when nothing matches the intent, such as when the store app is
        // missing; the connection is then dropped, and the listener hears of it at once on the
        // calling thread.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            finishSetup(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    private IabResult checkBillingSupport() {
        // asInterface gives null for a null binder, which is reported like a failed bind.
        if (mService == null) {
            return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device.");
        }
        String packageName = mContext.getPackageName();
        try {
            logDebug("Checking for in-app billing 3 support.");
            int response = mService.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
            // Support for one-time purchases is required; otherwise set-up fails with the
            // service's own code and mSetupDone stays false.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                mSubscriptionsSupported = false;
                return new IabResult(response, "Error checking for billing v3 support.");
            }
            logDebug("In-app billing version 3 supported for " + packageName);

            // Subscriptions are optional: a non-OK answer here only clears
            // mSubscriptionsSupported, and set-up still succeeds.
            response = mService.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS);
            mSubscriptionsSupported = response == BILLING_RESPONSE_RESULT_OK;
            logDebug(mSubscriptionsSupported ? "Subscriptions AVAILABLE." : "Subscriptions NOT AVAILABLE. Response: " + response);
            // Set before the listener is told, so the listener may start other operations right
            // away.
            mSetupDone = true;
        } catch (RemoteException e) {
            // A remote failure in either check fails the whole set-up, and mSetupDone stays false.
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
    }

    private void finishSetup(IabResult result) {
        OnIabSetupFinishedListener listener;
        // The listener is taken and cleared under the lock but called outside it, so listener code
        // never runs while mSetupLock is held and is never called twice; notifyAll wakes threads
        // in waitForPendingSetup.
        synchronized (mSetupLock) {
            mSetupPending = false;
            listener = mSetupListener;
            mSetupListener = null;
            mSetupLock.notifyAll();
        }
        if (listener != null) {
            listener.onIabSetupFinished(result);
        }
    }

    /**
     * Unbinds the billing service. The helper cannot be used afterwards.
     */
    public void dispose() throws IabAsyncInProgressException {
        // Checked before any state changes, so a refused dispose leaves the helper as it was; a
        // purchase flow counts as in progress until handleActivityResult sees its result.
        synchronized (mAsyncInProgressLock) {
            if (mAsyncInProgress) {
                throw new IabAsyncInProgressException("Can't dispose because an async operation ("
                        + mAsyncOperation + ") is in progress.");
            }
        }
        logDebug("Disposing.");
        // Cleared before unbinding, so checkSetupDone rejects new calls from here on.
        mSetupDone = false;
        if (mServiceConn != null && mContext != null) {
            logDebug("Unbinding from service.");
            mContext.unbindService(mServiceConn);
        }
        // Done under the set-up lock, so a thread in waitForPendingSetup wakes, sees mDisposed and
        // returns; the listener of a pending set-up is dropped without being called.
        synchronized (mSetupLock) {
            mDisposed = true;
            mSetupPending = false;
            mSetupListener = null;
            mSetupLock.notifyAll();
        }
        // With the context gone, the other calls cannot work, which is why they start with
        // checkNotDisposed.
        mContext = null;
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * Starts the purchase of a subscription: asks the billing service for its buy intent and starts
     * it for a result with the given request code. The outcome reaches the listener through
     * handleActivityResult, or at once when the service refuses.
     */
    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        checkNotDisposed();
        // The state checks throw before flagStartAsync runs, so a rejected call leaves no
        // operation flagged.
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        IabResult result;

        // Every early exit clears the async flag before calling the listener, so the listener may
        // start another operation.
        if (!mSubscriptionsSupported) {
            result = new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available.");
            flagEndAsync();
            if (listener != null) listener.onIabPurchaseFinished(result, null);
            return;
        }

        try {
            logDebug("Constructing buy intent for " + sku + ", item type: " + ITEM_TYPE_SUBS);
            // extraData goes to the service unchanged, along with this app's package name.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_SUBS, extraData);
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                logError("Unable to buy item, Error response: " + getResponseDesc(response));
                flagEndAsync();
                result = new IabResult(response, "Unable to buy item");
                if (listener != null) listener.onIabPurchaseFinished(result, null);
                return;
            }

            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
            // These are stored only once the buy intent exists, and the async flag stays set: the
            // flow continues in handleActivityResult.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            mPurchasingItemType = ITEM_TYPE_SUBS;
            // The result reaches the activity's onActivityResult, which must pass it to
            // handleActivityResult so the request code can be matched.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            logError("SendIntentException while launching purchase flow for sku " + sku);
            flagEndAsync();
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
            if (listener != null) listener.onIabPurchaseFinished(result, null);
        } catch (RemoteException e) {
            logError("RemoteException while launching purchase flow for sku " + sku);
            flagEndAsync();
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
            if (listener != null) listener.onIabPurchaseFinished(result, null);
        }
    }

    /**
     * Takes the result of the activity started by the purchase flow. Returns false when the request
     * code is not the purchase flow's, true when the result was handled and reported to the purchase
     * listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Compared before the state checks, so results of unrelated requests are passed over
        // untouched, even after dispose.
        if (requestCode != mRequestCode) {
            return false;
        }
        checkNotDisposed();
        checkSetupDone("handleActivityResult");

        // The purchase flow started in launchSubscriptionPurchaseFlow ends here
        flagEndAsync();

        IabResult result;
        if (data == null) {
            logError("Null data in IAB activity result.");
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
            if (mPurchaseListener != null) mPurchaseListener.onIabPurchaseFinished(result, null);
            return true;
        }

        // A missing response code counts as OK (see getResponseCodeFromIntent), so the outcome
        // then rests on resultCode and purchaseData.
        int responseCode = getResponseCodeFromIntent(data);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

        // Success needs both values: for example, RESULT_OK with service code 7 goes to the next
        // branch and reports 7 to the listener.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            logDebug("Successful resultcode from purchase activity.");
            if (purchaseData == null) {
                logError("BUG: purchaseData is null.");
                result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData");
                if (mPurchaseListener != null) mPurchaseListener.onIabPurchaseFinished(result, null);
                return true;
            }

            Purchase purchase;
            try {
                // Built with the item type recorded at launch, not one taken from the intent; a
                // null signature is passed on as it is.
                purchase = new Purchase(mPurchasingItemType, purchaseData, dataSignature);
            } catch (JSONException e) {
                logError("Failed to parse purchase data.");
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                if (mPurchaseListener != null) mPurchaseListener.onIabPurchaseFinished(result, null);
                return true;
            }

            if (mPurchaseListener != null) {
                mPurchaseListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // The activity finished, but the billing service's answer was not OK
            logDebug("Result code was OK but in-app billing response was not OK: " + getResponseDesc(responseCode));
            result = new IabResult(responseCode, "Problem purchashing item.");
            if (mPurchaseListener != null) mPurchaseListener.onIabPurchaseFinished(result, null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            logDebug("Purchase canceled - Response: " + getResponseDesc(responseCode));
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            if (mPurchaseListener != null) mPurchaseListener.onIabPurchaseFinished(result, null);
        } else {
            // Any other activity result code is reported as an unknown purchase response.
            logError("Purchase failed. Result code: " + resultCode + ". Response: " + getResponseDesc(responseCode));
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            if (mPurchaseListener != null) mPurchaseListener.onIabPurchaseFinished(result, null);
        }
        return true;
    }

    /**
     * Queries the owned purchases, and the product details when querySkuDetails is set, blocking
     * until the billing service has answered. Called off the main thread while the set-up is still
     * waiting for the service connection, it waits for the set-up first.
     *
     * @param moreSkus one-time products whose details are wanted besides those of owned products
     * @throws IllegalStateException if the helper is not set up
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        // On a worker thread this waits out a set-up started just before, so checkSetupDone sees
        // its outcome; on the main thread it returns at once.
        waitForPendingSetup();
        // Extra SKUs given here are all queried as one-time products; subscription details are
        // fetched only for subscriptions already owned.
        return queryInventory(querySkuDetails, moreSkus, null);
    }

    private Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus,
            List<String> moreSubsSkus) throws IabException {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        try {
            Inventory inv = new Inventory();
            // One-time purchases come first, then their details, then subscriptions; the first
            // non-OK code throws, so no partial inventory is returned.
            int r = queryPurchases(inv, ITEM_TYPE_INAPP);
            if (r != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(r, "Error refreshing inventory (querying owned items).");
            }
            if (querySkuDetails) {
                r = querySkuDetails(ITEM_TYPE_INAPP, inv, moreItemSkus);
                if (r != BILLING_RESPONSE_RESULT_OK) {
                    throw new IabException(r, "Error refreshing inventory (querying prices of items).");
                }
            }

            // Without subscription support the inventory simply holds no subscriptions; this is
            // not an error.
            if (mSubscriptionsSupported) {
                r = queryPurchases(inv, ITEM_TYPE_SUBS);
                if (r != BILLING_RESPONSE_RESULT_OK) {
                    throw new IabException(r, "Error refreshing inventory (querying owned subscriptions).");
                }
                if (querySkuDetails) {
                    r = querySkuDetails(ITEM_TYPE_SUBS, inv, moreSubsSkus);
                    if (r != BILLING_RESPONSE_RESULT_OK) {
                        throw new IabException(r, "Error refreshing inventory (querying prices of subscriptions).");
                    }
                }
            }
            return inv;
        } catch (RemoteException e) {
            // Both failures are wrapped so callers handle only IabException, with the original
            // exception kept as the cause.
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
    }

    /**
     * Runs the inventory query on a background thread and reports it to the listener on the main
     * thread.
     *
     * @param moreItemSkus one-time products whose details are wanted besides those of owned products
     * @param moreSubsSkus subscriptions whose details are wanted besides those of owned ones
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
            final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        // The handler is bound to the main looper, so the listener runs on the main thread
        // whichever thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        checkNotDisposed();
        // These checks throw on the calling thread before the flag is set; unlike the public
        // queryInventory, this method does not wait for a pending set-up.
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            public void run() {
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inv = null;
                try {
                    inv = queryInventory(querySkuDetails, moreItemSkus, moreSubsSkus);
                } catch (IabException ex) {
                    result = ex.getResult();
                }

                // The flag is cleared before the listener is posted, so the listener may start a
                // new operation.
                flagEndAsync();

                final IabResult resultF = result;
                final Inventory invF = inv;
                // After dispose the result is dropped and the listener is not called.
                if (!mDisposed && listener != null) {
                    handler.post(new Runnable() {
                        public void run() {
                            listener.onQueryInventoryFinished(resultF, invF);
                        }
                    });
                }
            }
        }).start();
    }

    private int queryPurchases(Inventory inv, String itemType) throws JSONException, RemoteException {
        logDebug("Querying owned items, item type: " + itemType);
        // The service returns owned items in pages: each page may carry a continuation token, and
        // the loop ends when the token is null or empty; items from earlier pages are already in
        // inv if a later page fails.
        String continueToken = null;
        do {
            Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), itemType, continueToken);
            int response = getResponseCodeFromBundle(ownedItems);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                logDebug("getPurchases() failed: " + getResponseDesc(response));
                return response;
            }
            if (!ownedItems.containsKey(RESPONSE_INAPP_ITEM_LIST)
                    || !ownedItems.containsKey(RESPONSE_INAPP_PURCHASE_DATA_LIST)
                    || !ownedItems.containsKey(RESPONSE_INAPP_SIGNATURE_LIST)) {
                logError("Bundle returned from getPurchases() doesn't contain required fields.");
                return IABHELPER_BAD_RESPONSE;
            }

            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                // A shorter signature list gives the remaining purchases a null signature instead
                // of failing.
                String signature = i < signatureList.size() ? signatureList.get(i) : null;
                Purchase purchase = new Purchase(itemType, purchaseDataList.get(i), signature);
                logDebug("Owned item: " + purchase.getSku());
                inv.addPurchase(purchase);
            }

            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (continueToken != null && continueToken.length() > 0);
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(String itemType, Inventory inv, List<String> moreSkus)
            throws RemoteException, JSONException {
        logDebug("Querying SKU details.");
        // Owned SKUs of this type come first, then extras not yet listed, so no SKU is asked about
        // twice; for example, owned [a] plus extras [a, b] gives [a, b].
        ArrayList<String> skuList = new ArrayList<String>(inv.getAllOwnedSkus(itemType));
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) {
                    skuList.add(sku);
                }
            }
        }
        // With nothing to ask about, no service call is made and the result is OK.
        if (skuList.isEmpty()) {
            logDebug("queryPrices: nothing to do because there are no SKUs.");
            return BILLING_RESPONSE_RESULT_OK;
        }

        for (int start = 0; start < skuList.size(); start += SKU_DETAILS_BATCH_SIZE) {
            // The sublist's end is clamped to the list size, and the batch is copied into an
            // ArrayList because putStringArrayList takes one.
            ArrayList<String> batch = new ArrayList<String>(
                    skuList.subList(start, Math.min(start + SKU_DETAILS_BATCH_SIZE, skuList.size())));
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, batch);
            Bundle skuDetails = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), itemType, querySkus);

            // A bundle without a detail list means failure: a non-OK code is returned as it is,
            // and an OK code with no list counts as a bad response.
            if (!skuDetails.containsKey(RESPONSE_GET_SKU_DETAILS_LIST)) {
                int response = getResponseCodeFromBundle(skuDetails);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    logDebug("getSkuDetails() failed: " + getResponseDesc(response));
                    return response;
                }
                logError("getSkuDetails() returned a bundle with neither an error nor a detail list.");
                return IABHELPER_BAD_RESPONSE;
            }

            for (String thisResponse : skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST)) {
                SkuDetails d = new SkuDetails(itemType, thisResponse);
                logDebug("Got sku details: " + d);
                inv.addSkuDetails(d);
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** A readable description of a response code, the service's or this helper's. */
    static String getResponseDesc(int code) {
        String desc;
        switch (code) {
        case BILLING_RESPONSE_RESULT_OK: desc = "OK"; break;
        case BILLING_RESPONSE_RESULT_USER_CANCELED: desc = "User Canceled"; break;
        case BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE: desc = "Service Unavailable"; break;
        case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: desc = "Billing Unavailable"; break;
        case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE: desc = "Item unavailable"; break;
        case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR: desc = "Developer Error"; break;
        case BILLING_RESPONSE_RESULT_ERROR: desc = "Error"; break;
        case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: desc = "Item Already Owned"; break;
        case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED: desc = "Item not owned"; break;
        case IABHELPER_REMOTE_EXCEPTION: desc = "Remote exception"; break;
        case IABHELPER_BAD_RESPONSE: desc = "Bad response received"; break;
        case IABHELPER_SEND_INTENT_FAILED: desc = "Send intent failed"; break;
        case IABHELPER_USER_CANCELLED: desc = "User cancelled"; break;
        case IABHELPER_UNKNOWN_PURCHASE_RESPONSE: desc = "Unknown purchase response"; break;
        case IABHELPER_UNKNOWN_ERROR: desc = "Unknown error"; break;
        case IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE: desc = "Subscriptions not available"; break;
        default: desc = "Unknown"; break;
        }
        // The numeric code is kept in front: for example, 7 gives "7:Item Already Owned" and an
        // unlisted 42 gives "42:Unknown".
        return code + ":" + desc;
    }

    // A missing response code means OK
    private int getResponseCodeFromBundle(Bundle b) {
        // The code may arrive boxed as Integer or Long, and a Long is narrowed to int; any other
        // type throws instead of giving a result code.
        Object o = b.get(RESPONSE_CODE);
        if (o == null) {
            logDebug("Bundle with null response code, assuming OK (known issue)");
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return ((Integer) o).intValue();
        } else if (o instanceof Long) {
            return (int) ((Long) o).longValue();
        }
        logError("Unexpected type for bundle response code: " + o.getClass().getName());
        throw new RuntimeException("Unexpected type for bundle response code: " + o.getClass().getName());
    }

    private int getResponseCodeFromIntent(Intent i) {
        // The same rules as for bundles, but the code is read from the intent's extras, which may
        // be missing altogether.
        Object o = i.getExtras() != null ? i.getExtras().get(RESPONSE_CODE) : null;
        if (o == null) {
            logError("Intent with no response code, assuming OK (known issue)");
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return ((Integer) o).intValue();
        } else if (o instanceof Long) {
            return (int) ((Long) o).longValue();
        }
        logError("Unexpected type for intent response code: " + o.getClass().getName());
        throw new RuntimeException("Unexpected type for intent response code: " + o.getClass().getName());
    }

    // The service connection arrives on the main thread, so only other threads can wait for it
    private void waitForPendingSetup() {
        // Blocking here would keep onServiceConnected from ever running, so the main thread skips
        // the wait.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        synchronized (mSetupLock) {
            // The loop re-checks after each wake-up, and dispose also ends the wait;
            // checkSetupDone decides afterwards whether set-up succeeded.
            while (mSetupPending && !mDisposed) {
                try {
                    mSetupLock.wait();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and the wait given up; the caller then fails
                    // in checkSetupDone if set-up is not done.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private void checkNotDisposed() {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        // The test and the set happen under one lock, so two threads cannot both start; the second
        // gets IabAsyncInProgressException naming the running operation.
        synchronized (mAsyncInProgressLock) {
            if (mAsyncInProgress) {
                throw new IabAsyncInProgressException("Can't start async operation (" + operation
                        + ") because another async operation (" + mAsyncOperation + ") is in progress.");
            }
            mAsyncOperation = operation;
            mAsyncInProgress = true;
            logDebug("Starting async operation: " + operation);
        }
    }

    private void flagEndAsync() {
        // When nothing is flagged, this only clears the name again.
        synchronized (mAsyncInProgressLock) {
            logDebug("Ending async operation: " + mAsyncOperation);
            mAsyncOperation = "";
            mAsyncInProgress = false;
        }
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(mDebugTag, msg);
        }
    }

    private void logError(String msg) {
        // Errors are logged whatever mDebugLog says, under the same tag and with a fixed prefix.
        Log.e(mDebugTag, "In-app billing error: " + msg);
    }
}
