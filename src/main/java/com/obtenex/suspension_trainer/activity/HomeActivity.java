/*
 * Runs the home screen on top of LocationActivity. onCreate loads the layout and, when Play
 * Services is present, registers for Google Cloud Messaging pushes. It then builds the UI at once,
 * unless isLoading() reports true, in which case onInitializationComplete builds it later. The
 * home content is a HomeScreenFragment in the R.id.loading container, and the refresh, delete and
 * activity-result paths look that fragment up to refresh it. The location callbacks from the
 * parent time the location search and the address lookup for analytics, then pass the address and
 * location into a user update. While resumed, the activity receives notification counts and shows
 * them in a badge.
 */
package com.obtenex.suspension_trainer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.fragment.HomeScreenFragment;
import com.obtenex.suspension_trainer.fragment.ProgressFragment;
import com.obtenex.suspension_trainer.helper.AnalyticsHelper;
import com.obtenex.suspension_trainer.helper.FeatureHelper;
import com.obtenex.suspension_trainer.helper.LikeButtonHelper;
import com.obtenex.suspension_trainer.helper.ToolBarHelper;
import com.obtenex.suspension_trainer.helper.Utils;
import com.obtenex.suspension_trainer.listener.AddressLookupListener;
import com.obtenex.suspension_trainer.listener.InitializationListener;
import com.obtenex.suspension_trainer.listener.LikeListener;
import com.obtenex.suspension_trainer.listener.OnPostAndCommentDeleteListener;
import com.obtenex.suspension_trainer.listener.UserUpdateListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.NotificationsAtRegularIntervals;
import com.obtenex.suspension_trainer.viewholder.ExpandedCommentsViewHolder;
import com.obtenex.suspension_trainer.viewholder.TopicPostGroupViewHolder;
import com.velvotor.webservice.dto.CommentDto;
import com.velvotor.webservice.dto.PostDto_v1_1;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomeActivity extends LocationActivity implements
        UserUpdateListener, AddressLookupListener, InitializationListener,
        NotificationsAtRegularIntervals.OnNotificationFetchListener,
        LikeListener, OnPostAndCommentDeleteListener, DialogInterface.OnCancelListener {
    /**
     * Uses the same logger name as the log calls in LocationActivity, so both classes log under
     * one category.
     */
    private Logger mLogger = LoggerFactory.getLogger("com.velvotor.workout.activity");
    private GoogleCloudMessaging mGcm;
    /**
     * An empty string means there is no usable push ID. onCreate fills it from preferences, and
     * the background task in registerInBackground overwrites it.
     */
    private String mRegistrationId;
    /**
     * Set only from the "isFromBackground" intent extra in onPostResume; once true, it stays true
     * for this instance.
     */
    private boolean mIsFromBackground;
    /**
     * Stamped in onLocationFetched just before the address lookup starts, and read in
     * onAddressLookupComplete to report how long the lookup took.
     */
    protected long mAddressLookupStartTime;
    /**
     * Stamped in onPrepareLocationClient and read in onLocationFetched to report how long the
     * location search took.
     */
    protected long mLocationSearchStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout(R.layout.home_screen);

        // Check for pushes only if we have play services on this device.
        if (Utils.checkPlayServicesAvailable(this)) {
            mLogger.info("Play Services available.  Fetching Registration ID");
            mGcm = GoogleCloudMessaging.getInstance(this);
            // getRegistrationId returns "" when no ID is stored or when the app version changed.
            // For example, an ID saved under version code 5 while VersionCode is now 6 yields "",
            // so a fresh registration is started.
            mRegistrationId = getRegistrationId();
            Log.e("SEB", mRegistrationId);
            if (mRegistrationId.isEmpty()) {
                registerInBackground();
            }
        } else {
            mLogger.info("No valid Play Services available.");
        }

        if (!isLoading()) {
            initializeUi();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The singleton holds this activity as its listener only between onResume and onPause, so
        // onNotificationFetch updates the badge only while the screen is in the foreground.
        NotificationsAtRegularIntervals.getInstance().setOnNotificationFetchListener(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getBoolean("isFromBackground", false)) {
                mIsFromBackground = true;
            }
        }
        // Hides the pro button if a purchase is recorded while it is still visible, so a purchase
        // made away from this screen takes effect on return.
        if (findViewById(R.id.pro_button) != null
                && findViewById(R.id.pro_button).getVisibility() == View.VISIBLE
                && F7Manager.UserContextHelper.hasPurchased()) {
            findViewById(R.id.pro_button).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the listener so the singleton no longer calls into a paused activity.
        NotificationsAtRegularIntervals.getInstance().setOnNotificationFetchListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes RECOVER_PLAY_SERVICES, LOCATION_CONNECTION_FAILURE_RESOLUTION and
        // LOCATION_OFF_RESOLUTION belong to LocationActivity and must be checked first. WORKOUT
        // refreshes the workout cards, 11 goes to the purchase helper, and any other code falls
        // through to super.
        if (isResultHandledByLocationActivity(requestCode)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == RequestCodes.WORKOUT) {
            // Starts from a plain Fragment, so if the container is empty or holds another fragment
            // type, the instanceof test fails and no refresh happens.
            Fragment fragment = new Fragment();
            if (getSupportFragmentManager().findFragmentById(R.id.loading) != null) {
                fragment = getSupportFragmentManager().findFragmentById(R.id.loading);
            }
            if (fragment instanceof HomeScreenFragment) {
                ((HomeScreenFragment) fragment).refreshWorkoutCards();
            }
        } else {
            mLogger.info("Home => onActivityResult");
            mLogger.debug("onActivityResult(" + requestCode + "," + resultCode + "," + data);
            if (requestCode == 11) {
                // Only a false return from the purchase helper is logged; a true result needs no
                // further work here.
                if (!F7Manager.PurchaseHelper.handlePurchaseResult(requestCode,
                        resultCode,
                        data)) {
                    mLogger.error("OnActivityResult handling for purchase failed. Request code mismatch.");
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private boolean checkLaunchCounter() {
        int counter = F7Manager.PrefsHelper.getLaunchCount();
        boolean isAtLimit = true;
        if (counter < 3) {
            counter++;
            F7Manager.PrefsHelper.setLaunchCount(counter);
            isAtLimit = true;
        } else {
            isAtLimit = false;
        }
        return isAtLimit;
    }

    /**
     * Keeps an existing HomeScreenFragment, for example one the fragment manager restored after
     * recreation. Otherwise it replaces whatever the container holds with a new instance, so
     * repeated calls never stack two home fragments.
     */
    private void showFragment() {
        Fragment fragment = new Fragment();
        if (getSupportFragmentManager().findFragmentById(R.id.loading) != null) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.loading);
        }
        if (!(fragment instanceof HomeScreenFragment)) {
            fragment = HomeScreenFragment.newInstance();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.loading, fragment).commit();
        }
    }

    /**
     * Reached from onCreate or from onInitializationComplete. Each run reattaches the click
     * listeners, and showFragment keeps the fragment setup idempotent.
     */
    private void initializeUi() {
        mLogger.error("INITIALIZING UI");

        showFragment();

        ImageView refreshButton = (ImageView) findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the tap to the first HomeScreenFragment found. The instanceof check
                // also skips any null entries in the fragment list.
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof HomeScreenFragment) {
                        ((HomeScreenFragment) fragment).clickRefresh();
                        break;
                    }
                }
            }
        });

        ImageView proButton = (ImageView) findViewById(R.id.pro_button);  // display button for non-pro-users only
        // The click listener is set only for non-pro users. onPostResume separately hides the
        // button once a purchase is recorded.
        if (!FeatureHelper.getInstance().isProEnabled()) {
            proButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HomeActivity.this, ProUpgradeActivity.class));
                }
            });
        } else {
            proButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onInitializationComplete() {
        super.onInitializationComplete();
        // The layout requested in onCreate is in place now, so the fragment and the buttons are set
        // up as on a warm start.
        initializeUi();
    }

    /**
     * mGcm.register is a blocking network call, so it runs in doInBackground. On success, the ID
     * is stored with the current version code, and a user update is requested with this activity
     * as the listener, whose results arrive in onUserUpdated or onUserUpdateFailed.
     */
    private void registerInBackground() {
        mLogger.info("registering device with GCM server");
        final String SENDER_ID = getResources().getString(R.string.sender_id);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // Fetches the instance here in case the field is unset when the task runs.
                    if (mGcm == null) {
                        mGcm = GoogleCloudMessaging.getInstance(HomeActivity.this);
                    }
                    mRegistrationId = mGcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + mRegistrationId;
                    storeRegistrationId(mRegistrationId);
                    F7Manager.UserHelper.performUserUpdate(HomeActivity.this);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // Runs on the main thread and only logs the outcome message built in the
                // background.
                mLogger.info(msg);
            }
        }.execute(null, null, null);
    }

    /**
     * Saves the version code alongside the ID so getRegistrationId can detect an app upgrade and
     * force a new registration.
     */
    private void storeRegistrationId(String regId) {
        int appVersion = F7Manager.VersionCode;
        mLogger.info("Saving regId " + regId + " on app version " + appVersion);
        F7Manager.PrefsHelper.setPushId(regId);
        F7Manager.PrefsHelper.setRegistrationVersion(appVersion);
    }

    /**
     * Returns the stored ID only when it is non-empty and was saved under the current version
     * code; otherwise it returns "".
     */
    private String getRegistrationId() {
        String registrationId = F7Manager.PrefsHelper.getPushId();
        if (registrationId != null && !registrationId.isEmpty()) {
            mLogger.info("Registration ID: " + registrationId);
            long registeredVersion = F7Manager.PrefsHelper.getRegistrationVersion();
            long currentVersion = F7Manager.VersionCode;
            if (registeredVersion != currentVersion) {
                mLogger.info("App version changed.");
                return "";
            }
        } else {
            mLogger.info("Registration not found.");
            return "";
        }
        return registrationId;
    }

    @Override
    public void onUserUpdated() {
        mLogger.info("User data updated with Installation");
    }

    @Override
    public void onUserUpdateFailed() {
        mLogger.info("User data update FAILED");
    }

    /**
     * LocationActivity calls this at the start of prepareLocationClient, before the API client is
     * built and connected, so the stamp marks the start of the search that onLocationFetched
     * measures.
     */
    @Override
    protected void onPrepareLocationClient() {
        mLocationSearchStartTime = System.currentTimeMillis();
        super.onPrepareLocationClient();
    }

    @Override
    public void onAddressLookupComplete(String address) {
        // fetch complete, update the user
        F7Manager.AnalyticsHelper.registerLocationServiceInfo(AnalyticsHelper.LocationService.ADDRESS_LOOKUP, this.mAddressLookupStartTime, System.currentTimeMillis());
        // Combines the looked-up address with the fix stored in mLocation by LocationActivity.
        F7Manager.UserHelper.performUserUpdate(address, mLocation, this);
    }


    /**
     * Reports the search duration first, then starts the lookup timer, then asks LocationHelper to
     * resolve the fix with this activity as the AddressLookupListener. Its completion lands in
     * onAddressLookupComplete, which reads the timer set here.
     */
    @Override
    protected void onLocationFetched() {
        F7Manager.AnalyticsHelper.registerLocationServiceInfo(AnalyticsHelper.LocationService.LOCATION_SEARCH, this.mLocationSearchStartTime, System.currentTimeMillis());
        mAddressLookupStartTime = System.currentTimeMillis();
        F7Manager.LocationHelper.setLocation(this, mLocation, this);
    }

    @Override
    ToolBarHelper.ToolBarType getToolBarType() {
        return ToolBarHelper.ToolBarType.TOOLBAR_HOME;
    }

    @Override
    protected boolean needDrawerNavigation() {
        mLogger.error("setting drawer nav true");
        return true;
    }

    @Override
    public void onNotificationFetch(String notificationCount) {
        // A count of "0" or "" hides the badge; any other string, such as "3", is shown as the
        // badge text.
        if (notificationCount.equals("0") || notificationCount.equals("")) {
            mNotificationCount.setVisibility(View.GONE);
        } else {
            mNotificationCount.setVisibility(View.VISIBLE);
            mNotificationCount.setText(notificationCount);
        }
    }


    @Override
    public void onLiked(TopicPostGroupViewHolder viewHolder, PostDto_v1_1 topicPost,
                        ExpandedCommentsViewHolder commentViewHolder, CommentDto comment) {
        LikeButtonHelper.onLiked(viewHolder, topicPost, commentViewHolder, comment);
    }

    @Override
    public void onLikeFailed() {
    }

    @Override
    public void onUnliked(TopicPostGroupViewHolder viewHolder, PostDto_v1_1 topicPost,
                          ExpandedCommentsViewHolder commentViewHolder, CommentDto comment) {
        LikeButtonHelper.onUnliked(viewHolder, topicPost, commentViewHolder, comment);
    }


    @Override
    public void onUnlikeFailed() {
    }

    /**
     * After a post or comment is deleted, tells the first HomeScreenFragment to reload through
     * onRestartComplete. If no such fragment exists, nothing happens.
     */
    @Override
    public void onDelete() {
        Fragment f = null;
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof HomeScreenFragment) {
                f = fragment;
                break;
            }
        }
        if (f != null) {
            ((HomeScreenFragment) f).onRestartComplete();
        }
    }

    /**
     * Counterpart of setRefreshing. The progress view goes INVISIBLE, so it keeps its layout
     * space, whereas setRefreshing makes the button GONE.
     */
    public void resetRefreshButton() {
        findViewById(R.id.refresh_button).setVisibility(View.VISIBLE);
        findViewById(R.id.refresh_progress).setVisibility(View.INVISIBLE);
    }

    public void setRefreshing() {
        findViewById(R.id.refresh_button).setVisibility(View.GONE);
        findViewById(R.id.refresh_progress).setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        // Adds rather than replaces, so the ProgressFragment sits on top of the home fragment in
        // the same container. Each call adds another one, and dismissProgress removes one per
        // call.
        getSupportFragmentManager().beginTransaction().add(R.id.loading, new ProgressFragment()).commit();
    }

    public void dismissProgress() {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof ProgressFragment) {
                // commitAllowingStateLoss lets the removal go through even after the activity
                // state has been saved, where commit would throw IllegalStateException.
                getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
                break;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
