/*
 * Wraps in-app billing around an IabHelper that is built with the license key from resources and
 * set up asynchronously. When setup succeeds, SetupFinishedListener queries the inventory along
 * with details for every subscription SKU, and QueryInventoryFinishedListener then caches their
 * prices and may raise the feature level. Purchases start with launchSubscriptionPurchaseFlow, and
 * the activity must pass its result to handlePurchaseResult so that PurchaseFinishedListener runs.
 * After disposeIabHelper, restoreOwnedSubscription does nothing and queryPurchases builds a new
 * helper.
 */
package com.obtenex.suspension_trainer.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.billingutils.IabException;
import com.obtenex.suspension_trainer.billingutils.IabHelper;
import com.obtenex.suspension_trainer.billingutils.IabResult;
import com.obtenex.suspension_trainer.billingutils.Inventory;
import com.obtenex.suspension_trainer.billingutils.Purchase;
import com.obtenex.suspension_trainer.manager.F7Manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class that takes care of the in-app purchases
 *
 */
public class PurchaseHelper {
	private static final String TAG = "ObtenexInAppBilling";
	private static final String SKU_PAID_LEVEL = "premium_levels";
	/**
	 * Filled once in the static block with the SKUs of all three Subscription constants. It serves
	 * both as the SKU-details query at setup and as the ownership check in
	 * restoreOwnedSubscription.
	 */
	private static final List<String> SUBSCRIPTIONS_LIST = new ArrayList<String>();
	static {
		SUBSCRIPTIONS_LIST.add(Subscription.PRO_PACKAGE.getSku());
		SUBSCRIPTIONS_LIST.add(Subscription.PRO_ALL.getSku());
		SUBSCRIPTIONS_LIST.add(Subscription.PRO_SALE.getSku());
	}

	private IabHelper mIabHelper;
	private Context mAppContext;
	private IabHelper.QueryInventoryFinishedListener mInventoryFinishListener = new QueryInventoryFinishedListener();
	private IabHelper.OnIabSetupFinishedListener mSetUpFinishedListener = new SetupFinishedListener();
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new PurchaseFinishedListener();
	/**
	 * The three prices stay null until the setup-triggered inventory query succeeds.
	 */
	private String mProPackagePrice;
	private String mProAllPrice;
	private String mProSalePrice;
	
	public enum Subscription {
		PRO_PACKAGE("pro_package"),
		PRO_ALL("pro_all"),
		PRO_SALE("pro_sale");
		
		private String mSku;
		
		Subscription(String sku) {
			mSku = sku;
		}
		
		public String getSku() {
			return mSku;
		}
	}

	public PurchaseHelper(Context appContext) {
		mAppContext = appContext;
		// Setup is asynchronous, so inventory queries are made only once SetupFinishedListener
		// reports success.
		mIabHelper = new IabHelper(appContext, appContext.getResources().getString(R.string.license_key));
		mIabHelper.enableDebugLogging(false);
		mIabHelper.startSetup(mSetUpFinishedListener);
	}
	
	public void launchSubscriptionPurchaseFlow(final Activity activity, final Subscription sub) {
		try {
			// If another asynchronous billing operation is running, the exception is swallowed and
			// no purchase flow starts.
			mIabHelper.launchSubscriptionPurchaseFlow(activity, sub.getSku(), 11, mPurchaseFinishedListener, "");
		} catch (IabHelper.IabAsyncInProgressException e) {}
	}
	
	/**
	 * Returns whatever IabHelper.handleActivityResult returns; this is the step that delivers a
	 * finished purchase to mPurchaseFinishedListener.
	 */
	public boolean handlePurchaseResult(int requestCode, int resultCode, Intent data) {
		return mIabHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Returns the cached price for the subscription, or null if the inventory query has not
	 * finished or did not succeed.
	 */
	public String getSubscriptionPrice(Subscription sub) {
		String result = null;
		switch (sub) {
		case PRO_ALL:
			result = mProAllPrice;
			break;
		case PRO_PACKAGE:
			result = mProPackagePrice;
			break;
		case PRO_SALE:
			result = mProSalePrice;
		default:
			break;
		}
		
		return result;
	}

	private void debugToast(String iMessage) {
	}

	/**
	 * Runs when a purchase reports response 7. It queries owned items without SKU details and sets
	 * feature level 1 on the first owned subscription SKU; if none is owned or the query fails,
	 * nothing changes.
	 */
	private void restoreOwnedSubscription() {
		if (mIabHelper == null) {
			return;
		}
		try {
			mIabHelper.queryInventoryAsync(false, null, null, new IabHelper.QueryInventoryFinishedListener() {
				@Override
				public void onQueryInventoryFinished(IabResult result, Inventory inv) {
					if (result.isSuccess() && inv != null) {
						for (String sku : SUBSCRIPTIONS_LIST) {
							if (inv.hasPurchase(sku)) {
								FeatureHelper.getInstance().setFeatureLevel(1);
								return;
							}
						}
					}
				}
			});
		} catch (IabHelper.IabAsyncInProgressException e) {
		} catch (IllegalStateException e) {
			Log.e("IAB", "ISE: " + e.toString());
		}
	}

	/**
	 * The field is nulled only when dispose does not throw.
	 */
	public void disposeIabHelper() {
		if (mIabHelper != null) {
			try {
				mIabHelper.dispose();
				mIabHelper = null;
			} catch (IabHelper.IabAsyncInProgressException e) {}
		}
	}
	
	/**
	 * Queries the inventory synchronously and returns null on IabException. On
	 * IllegalStateException it restarts setup and calls itself again.
	 */
	public Inventory queryPurchases() {
		Inventory inv = null;
		if (mIabHelper != null) {
			try {
				inv = mIabHelper.queryInventory(false, null);
			} catch (IabException e) {
				Log.e("INVENTORY ERROR", e.getCause().toString());
			} catch (IllegalStateException e) {
				mIabHelper.startSetup(mSetUpFinishedListener);
				inv = queryPurchases();
			}
		} else {
			try {
				// Rebuilds the helper the same way the constructor does, then retries through the
				// non-null branch.
				mIabHelper = new IabHelper(mAppContext, mAppContext.getResources().getString(R.string.license_key));
				mIabHelper.enableDebugLogging(false);
				mIabHelper.startSetup(mSetUpFinishedListener);
				inv = queryPurchases();
			} catch (IllegalStateException e) {

			}
		}
		return inv;
	}
	
	private class QueryInventoryFinishedListener implements IabHelper.QueryInventoryFinishedListener {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			if (result.isSuccess()) {
				// The paid level is granted only when the SKU_PAID_LEVEL purchase is present and
				// its purchase state equals 0.
				if (inv.hasPurchase(SKU_PAID_LEVEL) && inv.getPurchase(SKU_PAID_LEVEL).getPurchaseState() == 0) {
					//Set the paid level
					FeatureHelper.getInstance().setFeatureLevel(1);
				}
				
				// These lookups read details that exist because setup asked for SUBSCRIPTIONS_LIST
				// with details enabled.
				mProPackagePrice = inv.getSkuDetails(Subscription.PRO_PACKAGE.getSku()).getPrice();
				mProAllPrice = inv.getSkuDetails(Subscription.PRO_ALL.getSku()).getPrice();
				mProSalePrice = inv.getSkuDetails(Subscription.PRO_SALE.getSku()).getPrice();
			}
			
		}
		
	}
	
	private class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {

		@Override
		public void onIabSetupFinished(IabResult result) {
			if (!result.isSuccess()) {
				Log.e(TAG, "Problem setting up in-app billing: " + result);
			} else {
				Log.d(TAG, "InApp Billing set up successfully.");
				if (mIabHelper != null) {
					try {
						// Passing true with SUBSCRIPTIONS_LIST makes the result carry the SKU
						// details that mInventoryFinishListener reads prices from.
						mIabHelper.queryInventoryAsync(true, null, SUBSCRIPTIONS_LIST, mInventoryFinishListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
					} catch (IllegalStateException e) {
						Log.e("IAB", "ISE: " + e.toString());
					}
				}
			}
			
		}
	}
	
	private class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isSuccess() && purchase != null) {
				String sku = purchase.getSku();
				// Only the three subscription SKUs grant level 1 and are reported; a successful
				// purchase of any other SKU changes nothing.
				if (sku.equals(Subscription.PRO_ALL.getSku()) || sku.equals(Subscription.PRO_PACKAGE.getSku()) || sku.equals(Subscription.PRO_SALE.getSku())) {
					FeatureHelper.getInstance().setFeatureLevel(1);
					
					String s;
					// The name sent to submitPurchase is PRO_PACKAGE for that SKU and PRO_ALL
					// otherwise, so both PRO_ALL and PRO_SALE purchases submit PRO_ALL.
					if (sku.equals(Subscription.PRO_PACKAGE.getSku())) {
						s = String.valueOf(Subscription.PRO_PACKAGE);
					} else {
						s = String.valueOf(Subscription.PRO_ALL);
					}
					F7Manager.AnalyticsHelper.registerPurchase(sku);
					FeatureHelper.submitPurchase(mAppContext, purchase.getOrderId(), s, purchase.getToken());
					F7Manager.UserContextHelper.setHasPurchased(true);
				}
			} else if (result.getResponse() == 7) {
				// Item already owned
				restoreOwnedSubscription();
			} else if (result.getResponse() == -1005) {
				// Response -1005 shows the canceled toast, and -1008 shows the unknown-error
				// toast; any other failure code is ignored.
				Toast.makeText(mAppContext, R.string.purchaseCanceled, Toast.LENGTH_LONG).show();
			} else if (result.getResponse() == -1008) {
				Toast.makeText(mAppContext, R.string.purchaseUnknownError, Toast.LENGTH_LONG).show();
			}
			
		}
		
	}

}
