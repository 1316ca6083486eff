/*
 * Decides whether the user has pro access and stores that as a feature level in
 * F7Manager.PrefsHelper. getProStatus runs on a background thread and compares the server's
 * purchase records with the device's in-app billing inventory. Back on the main thread it sets the
 * pro level when a valid subscription is found, then always calls the listener. It only ever
 * raises the level to pro; a failed check leaves the stored level as it was. submitPurchase posts
 * a purchase record to the server without acting on the reply. The nested Retrofit interfaces
 * declare the REST endpoints these calls use.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.billingutils.Inventory;
import com.obtenex.suspension_trainer.billingutils.Purchase;
import com.obtenex.suspension_trainer.listener.OnProStatusFoundListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.UserPurchase;
import com.obtenex.suspension_trainer.model.WorkoutAppFeature;
import com.velvotor.webservice.dto.PurchaseDto;
import com.velvotor.webservice.dto.PurchasesDto;
import com.velvotor.webservice.dto.WorkoutApplicationPublicDto_v2_0;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The singleton is created on the first getInstance call. It holds no state of its own, since the
 * level lives in preferences.
 */
public class FeatureHelper {

    /**
     * Only FEATURE_LEVEL_PRO (1) makes isProEnabled return true; any other stored value counts as
     * standard.
     */
    public static final int FEATURE_LEVEL_STANDARD = 0;
    public static final int FEATURE_LEVEL_PRO = 1;
    private static FeatureHelper INSTANCE;

    public static FeatureHelper getInstance() {
        if (INSTANCE == null)
            INSTANCE = new FeatureHelper();

        return INSTANCE;
    }

    private FeatureHelper() {

    }


    public int getFeatureLevel() {
        return F7Manager.PrefsHelper.getFeatureLevel();
    }

    public boolean isProEnabled() {
        return getFeatureLevel() == FEATURE_LEVEL_PRO;
    }

    /**
     * The log line says the user is pro whatever value is passed; the value itself is stored
     * unchanged.
     */
    public void setFeatureLevel(int mFeatureLevel) {
        Log.e("PRO STATUS UPDATED","USER IS PRO ENABLED");
        F7Manager.PrefsHelper.setFeatureLevel(mFeatureLevel);
    }

    /**
     * Fire-and-forget. onPostExecute does nothing, so the caller never learns whether the POST
     * worked. The request body is built from the configured workout application id, sku and token.
     */
    public static void submitPurchase(final Context context, final String purchaseId, final String sku, final String token) {
        new AsyncTask<Void, Void, UserPurchase>() {

            UserPurchase mPurchase = null;

            @Override
            protected UserPurchase doInBackground(Void... params) {

                try {

                    String url = context.getString(R.string.api_url);

                    // Retrofit
                    RestAdapter restAdapter = new RestAdapter.Builder()
                            .setEndpoint(url)
                            .build();

                    ObtenexPurchaseResource purchaseResource = restAdapter.create(ObtenexPurchaseResource.class);


                    String user = Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef());
                    // The workout application reference is a full URL: the API base URL, then the
                    // android workout application path, then the configured application id.
                    String workoutAppRef = url+"/v1/workout_applications/android/"+context.getString(R.string.workout_application_id);
                    mPurchase = purchaseResource.createNewPurchase(user, new UserPurchase(null, workoutAppRef, context.getString(R.string.workout_application_id), sku, token));

                } catch (RetrofitError e) {
                    Log.e("PURCHASE UPDATE FAILED", e.getMessage());
                    F7Manager.AnalyticsHelper.registerProStatus(AnalyticsHelper.ProStatusCheckType.PURCHASE_CREATION_FAILED);
                }

                return mPurchase;
            }


            @Override
            protected void onPostExecute(UserPurchase purchase) {
            }
        }.execute();
    }





    /**
     * The check runs in doInBackground and the preference update in onPostExecute. The listener is
     * therefore notified on the main thread, after the level has been saved.
     */
    public void getProStatus(final Context context, final OnProStatusFoundListener listener) {

        new AsyncTask<Void, Void, Boolean>() {


            @Override
            protected Boolean doInBackground(Void... params) {

                // Starts false and becomes true only in the decisive branches below, so a user
                // with no matching records is reported as not pro.
                boolean isValidSubscription = false;

                try {

                    Log.e("PRO STATUS","FETCHING");


                    String api_url = context.getString(R.string.api_url);
                    // Retrofit
                    RestAdapter restAdapter = new RestAdapter.Builder()
                            .setEndpoint(api_url)
                            .build();

                    ObtenexPurchasesResource purchaseResource = restAdapter.create(ObtenexPurchasesResource.class);

                    PurchasesDto purchases = purchaseResource.getPurchases(Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef()));

                    // Three cases. A non-empty server list is checked record by record. An empty
                    // list falls back to the device's store purchases. A null response leaves the
                    // result false.
                    if( purchases != null && ! purchases.getElements().isEmpty() )
                    {
                        Log.i("PURCHASE", String.valueOf(purchases.getElements().size()) + " PURCHASES FOUND" );
                        // The store inventory is queried once, before the loop, and can be null.
                        // In that case only the PRO_ALL SKU check and the package lookup can
                        // approve a record.
                        Inventory inv = F7Manager.PurchaseHelper.queryPurchases();

                        Purchase nativeProPackagePurchase = null;
                        Purchase nativeProAllPurchase = null;

                        if( inv != null) {
                            nativeProPackagePurchase = inv.getPurchase(PurchaseHelper.Subscription.PRO_PACKAGE.getSku());
                            nativeProAllPurchase = inv.getPurchase(PurchaseHelper.Subscription.PRO_ALL.getSku());
                        }

                        // Records are checked in server order and the first approving record stops
                        // the loop, so later records are not looked at. A rejected or unmatched
                        // record just moves on to the next one.
                        for( PurchaseDto p : purchases.getElements())
                        {
                            Log.i("PURCHASE", p.getSubscriptionId() );

                           // A token of 24 characters or fewer rejects the record. For example, a
                           // 20-character token logs BAD_TOKEN and the next record is checked.
                           if( p.getPurchaseToken().length() <= 24 ) {
                               isValidSubscription = false;
                               F7Manager.AnalyticsHelper.registerProStatus(AnalyticsHelper.ProStatusCheckType.BAD_TOKEN);
                               continue;
                            } else if( p.getSKU().contains(PurchaseHelper.Subscription.PRO_ALL.getSku().toUpperCase()) ) {
                               Log.i("PURCHASE", "MVP PURCHASE FOUND" );
                               isValidSubscription = true;
                               F7Manager.AnalyticsHelper.registerProStatus(AnalyticsHelper.ProStatusCheckType.MVP_FOUND);
                               break;
                           } else if( Utils.getIdFromUrl(p.getWorkoutAppRef()).equals(context.getString(R.string.workout_application_id)) ) {
                                Log.i("PURCHASE", "MATCHING PURCHASE APP FOUND" );

                               // A record for this app is valid only if a store purchase with a
                               // matching SKU exists and its state is not 1. Otherwise the
                               // analytics event MATCHING_PURCHASE_CANCELLED is logged.
                               if( (nativeProPackagePurchase != null && (p.getSKU().contains(nativeProPackagePurchase.getSku().toUpperCase())) && (nativeProPackagePurchase.getPurchaseState() != 1))
                                   || (nativeProAllPurchase != null && (p.getSKU().contains(nativeProAllPurchase.getSku().toUpperCase())) && nativeProAllPurchase.getPurchaseState() != 1)  ) {
                                   isValidSubscription = true;
                                   F7Manager.AnalyticsHelper.registerProStatus(AnalyticsHelper.ProStatusCheckType.MATCHING_PURCHASE_FOUND);
                                   break;
                               } else
                                    F7Manager.AnalyticsHelper.registerProStatus(AnalyticsHelper.ProStatusCheckType.MATCHING_PURCHASE_CANCELLED);
                            } else if ( p.getSKU().contains(PurchaseHelper.Subscription.PRO_PACKAGE.getSku().toUpperCase() )) {
                               Log.e("PURCHASE", "PACKAGE PURCHASE FOUND" );
                               // This inner try means a failed app lookup skips only this record,
                               // and the loop goes on with the rest.
                               try {
                               // find out if package is for current activity type
                               String workoutAppId = Utils.getIdFromUrl(p.getWorkoutAppRef());
                               TrainingProgramHelper.ObtenexAppResource didbaResource = restAdapter.create(TrainingProgramHelper.ObtenexAppResource.class);
                               WorkoutApplicationPublicDto_v2_0 workoutApplicationDto = didbaResource.fetch(workoutAppId);

                               String resolvedActivityTypeId = null;

                               if( workoutApplicationDto != null ) {
                                   Log.d("PURCHASE", "WORKOUT APP LOOKUP SUCCEEDED: " + workoutAppId);
                                   resolvedActivityTypeId = Utils.getIdFromUrl(workoutApplicationDto.getActivityTypeRef());
                               } else
                                   Log.e("PURCHASE", "WORKOUT APP LOOKUP FAILED");

                                   // This runs whether the lookup succeeded or not; the else above
                                   // covers only the log line. The current training program and
                                   // its activity type must be non-null.
                                   String trainingProgramActivityTypeRef = F7Manager.TrainingProgramHelper.getTrainingProgram().getActivityType().getSelfRef();

                                   // A package grants pro only when the purchased app's activity
                                   // type id equals the activity type id of the current training
                                   // program. A failed lookup leaves resolvedActivityTypeId null,
                                   // which never matches.
                                   if (resolvedActivityTypeId != null && Utils.getIdFromUrl(trainingProgramActivityTypeRef).equals(resolvedActivityTypeId)) {
                                       Log.d("PURCHASE", trainingProgramActivityTypeRef + " MATCHES " + resolvedActivityTypeId);
                                       isValidSubscription = true;
                                       F7Manager.AnalyticsHelper.registerProStatus(AnalyticsHelper.ProStatusCheckType.MATCHING_PACKAGE_FOUND);
                                       break;
                                   } else if (workoutApplicationDto != null)
                                       Log.e("PURCHASE", trainingProgramActivityTypeRef + " DOES NOT MATCH " + resolvedActivityTypeId);


                               } catch( RetrofitError er ) {
                                  Log.e("PURCHASE","WORKOUT APP LOOKUP FAILED");
                                  F7Manager.AnalyticsHelper.registerProStatus(AnalyticsHelper.ProStatusCheckType.APP_LOOKUP_FAILED);
                               }
                        }
                    }

                    } else if( purchases != null ) {
                        Log.e("PURCHASE", "Didn't find purchases, but user is Pro. Checking for Play Store purchases.");

                        Inventory inv = F7Manager.PurchaseHelper.queryPurchases();

                        Purchase nativeProPackagePurchase = null;
                        Purchase nativeProAllPurchase = null;

                        if( inv != null) {
                            nativeProPackagePurchase = inv.getPurchase(PurchaseHelper.Subscription.PRO_PACKAGE.getSku());
                            nativeProAllPurchase = inv.getPurchase(PurchaseHelper.Subscription.PRO_ALL.getSku());
                        }

                        if( (nativeProPackagePurchase != null && nativeProPackagePurchase.getPurchaseState() != 1) || (nativeProAllPurchase != null && nativeProAllPurchase.getPurchaseState() != 1) ) {

                            Log.e("PURCHASE", "Play Store purchases found for this app. Creating new Purchase object in web-service.");
                            F7Manager.AnalyticsHelper.registerProStatus(AnalyticsHelper.ProStatusCheckType.PRO_STATUS_MISMATCH);
                            isValidSubscription = true;

                            ObtenexPurchaseResource createPurchaseResource = restAdapter.create(ObtenexPurchaseResource.class);


                            String user = Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef());
                            String workoutAppRef = api_url + "/v1/workout_applications/android/" + context.getString(R.string.workout_application_id);

                            // The active PRO_PACKAGE purchase is preferred. Otherwise PRO_ALL is
                            // used, which the enclosing condition guarantees is present and not in
                            // state 1. The id sent is String.valueOf of the enum constant, not its
                            // SKU.
                            String purchaseId = nativeProPackagePurchase != null && nativeProPackagePurchase.getPurchaseState() != 1 ? String.valueOf(PurchaseHelper.Subscription.PRO_PACKAGE) : String.valueOf(PurchaseHelper.Subscription.PRO_ALL);
                            String purchaseToken = nativeProPackagePurchase != null && nativeProPackagePurchase.getPurchaseState() != 1 ?  nativeProPackagePurchase.getToken() : nativeProAllPurchase.getToken();

                            // isValidSubscription was already set to true above, so a null reply
                            // or a RetrofitError from this POST still returns true.
                            UserPurchase purchase = createPurchaseResource.createNewPurchase(user, new UserPurchase(null, workoutAppRef, context.getString(R.string.workout_application_id), purchaseId, purchaseToken));

                            if (purchase != null) {
                                Log.e("PURCHASE", "PURCHASE CREATED " + purchase.getSelfRef());
                            } else
                                F7Manager.AnalyticsHelper.registerProStatus(AnalyticsHelper.ProStatusCheckType.PURCHASE_CREATION_FAILED);
                        }
                    }
                }  catch (RetrofitError e) {
                  Log.e("PURCHASE UPDATE FAILED", e.toString());
                  F7Manager.AnalyticsHelper.registerProStatus(AnalyticsHelper.ProStatusCheckType.PURCHASE_CHECK_FAILED);
                }
                return isValidSubscription;
            }


            // A false result only logs; it does not lower a previously stored pro level. The
            // listener is called in both cases.
            @Override
            protected void onPostExecute(Boolean isValidSubscription) {
                if (isValidSubscription) {
                    Log.i("SUBSCRIPTION", "VALID SUBSCRIPTION FOUND");
                    setFeatureLevel(FEATURE_LEVEL_PRO);

                } else {
                    Log.e("PRO STATUS UPDATED", "USER IS NOT PRO ENABLED");
                }
              listener.onProStatusChecked();
            }
        }.execute();
    }


    /**
     * GET of the user's purchase list, with the user id taken from the stored user ref.
     */
    interface ObtenexPurchasesResource {
        @Headers("Accept: application/vnd.obtenex.purchases-v1+json; level=0")
        @GET("/v1/users/{user_id}/purchases/")
        PurchasesDto getPurchases(@Path("user_id") String user);
    }

    /**
     * GET of the workout app features, filtered by user id and subscription id passed as query
     * parameters.
     */
    interface ObtenexProStatusResource {
        @Headers("Accept: application/vnd.obtenex.workout-app-feature-v1+json; level=0")
        @GET("/v1/workout_app_features/")
        WorkoutAppFeature getProStatus(@Query("user") String userId, @Query("subscriptionId") String subscriptionId);
    }


    /**
     * POST of a new purchase for the user. The same versioned media type is used for both Accept
     * and Content-Type.
     */
    interface ObtenexPurchaseResource {

        @Headers({
                "Accept: application/vnd.obtenex.purchase-v1+json; level=0",
                "Content-Type: application/vnd.obtenex.purchase-v1+json; level=0"
        })
        @POST("/v1/users/{users}/purchases/")
        UserPurchase createNewPurchase(
                @Path("users") String userId,
                @Body UserPurchase purchase);
    }

}
