package com.obtenex.suspension_trainer.helper;

import android.content.Context;
import android.os.Bundle;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.exception.UserException;
import com.obtenex.suspension_trainer.fragment.SplashFragment;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Wraps the Google Analytics tracker. Every register* call sends one event hit and also appends a
 * log entry, a Bundle with the string entries "key" and "value", that the analytics log screen
 * lists. Durations are sent as the event value, in milliseconds.
 */
public class AnalyticsHelper {

    public enum SplashInfoType {
        LONG_LOAD_TIME, SPLASH_ABANDONED, SHORT_LOAD_TIME, LONG_LOAD_TASK
    }

    public enum SplashErrorType {
        SOCIAL_FEED_204, SOCIAL_FEED_500, TRAINING_PROGRAM_200, TRAINING_PROGRAM_500, USER_CREATION, USER_UPDATE
    }

    public enum ServerRequestType {
        WORKOUT_APPLICATION_FETCH, TRAINING_PROGRAM_FETCH, USER_UPDATE
    }

    public enum ClientProcess {
        TRAINING_PROGRAM_LOAD, TRAINING_PROGRAM_CACHE
    }

    public enum EventListingType {
        SHORT_LISTING, LONG_LISTING, OTHER_LISTING
    }

    public enum LocationService {
        ADDRESS_LOOKUP, LOCATION_SEARCH
    }

    public enum HitType {
        HOME_SCREEN_EVENT_VIEW, SEARCH_SCREEN_EVENT_VIEW
    }

    public enum SocialEventType {
        LIKED, COMMENTED, POSTED
    }

    public enum ProStatusCheckType {
        APP_LOOKUP_FAILED, BAD_TOKEN, MATCHING_PACKAGE_FOUND, MATCHING_PURCHASE_CANCELLED, MATCHING_PURCHASE_FOUND,
        MVP_FOUND, PRO_STATUS_MISMATCH, PURCHASE_CHECK_FAILED, PURCHASE_CREATION_FAILED
    }

    private static final String CATEGORY_SPLASH = "splash";
    private static final String CATEGORY_SPLASH_ERRORS = "splash_errors";
    private static final String CATEGORY_SERVER_REQUESTS = "server_requests";
    private static final String CATEGORY_CLIENT_PROCESSES = "client_processes";
    private static final String CATEGORY_EVENT_LISTING = "event_listing";
    private static final String CATEGORY_LOCATION_SERVICE = "location_service";
    private static final String CATEGORY_HITS = "hits";
    private static final String CATEGORY_SOCIAL = "social";
    private static final String CATEGORY_PRO_STATUS = "pro_status";
    private static final String CATEGORY_PURCHASES = "purchases";
    private static final String CATEGORY_USER_ACCOUNT_ERRORS = "user_account_errors";

    /**
     * Calls come from worker threads too, so the log is only touched while holding its own lock.
     */
    private final List<Bundle> mLogs = new ArrayList<Bundle>();

    private final GoogleAnalytics mGa;
    private final Tracker mTracker;
    private long mAppLaunchTime;

    public AnalyticsHelper(Context context) {
        mGa = GoogleAnalytics.getInstance(context);
        mTracker = mGa.newTracker(context.getString(R.string.ga_tracking_id));
    }

    public GoogleAnalytics getInstance() {
        return mGa;
    }

    public Tracker getTracker() {
        return mTracker;
    }

    /**
     * Sends one event hit; it is not added to the log.
     */
    public void sendEvent(String category, String action, String label, long value) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }

    /**
     * Copy of the log entries, oldest first.
     */
    public Collection<Bundle> getLogs() {
        synchronized (mLogs) {
            return new ArrayList<Bundle>(mLogs);
        }
    }

    /**
     * The moment the splash screen was created; registerSplashLaunch measures from it.
     */
    public void setAppLaunchTime(long time) {
        mAppLaunchTime = time;
    }

    /**
     * Time from the splash screen's creation to the given moment, when the first location screen
     * is created.
     */
    public void registerSplashLaunch(long time) {
        register(CATEGORY_SPLASH, "splash_launch", null, time - mAppLaunchTime);
    }

    /**
     * event names what happened (e.g. "long_splash_finished"); processName lists the tasks still
     * pending, or is empty.
     */
    public void registerSplashInfo(SplashInfoType type, long startTime, long finishTime, String processName, String event) {
        register(CATEGORY_SPLASH, event, type.name() + processName, finishTime - startTime);
    }

    public void registerSplashLoadingError(SplashFragment.Status status) {
        register(CATEGORY_SPLASH_ERRORS, "loading_" + status.name(), null, 1L);
    }

    public void registerSplashError(SplashErrorType type) {
        register(CATEGORY_SPLASH_ERRORS, type.name(), null, 1L);
    }

    public void registerServerRequestInfo(ServerRequestType type, long startTime, long finishTime) {
        register(CATEGORY_SERVER_REQUESTS, type.name(), null, finishTime - startTime);
    }

    public void registerClientProcessInfo(ClientProcess process, long startTime, long finishTime) {
        register(CATEGORY_CLIENT_PROCESSES, process.name(), null, finishTime - startTime);
    }

    public void registerEventListingTime(EventListingType type, long startTime, long finishTime) {
        register(CATEGORY_EVENT_LISTING, type.name(), null, finishTime - startTime);
    }

    public void registerLocationServiceInfo(LocationService service, long startTime, long finishTime) {
        register(CATEGORY_LOCATION_SERVICE, service.name(), null, finishTime - startTime);
    }

    public void registerHit(HitType type) {
        register(CATEGORY_HITS, type.name(), null, 1L);
    }

    public void registerSocialEvent(SocialEventType type) {
        register(CATEGORY_SOCIAL, type.name(), null, 1L);
    }

    public void registerProStatus(ProStatusCheckType type) {
        register(CATEGORY_PRO_STATUS, type.name(), null, 1L);
    }

    public void registerPurchase(String sku) {
        register(CATEGORY_PURCHASES, "purchase", sku, 1L);
    }

    /**
     * Called from every UserException constructor.
     */
    public void registerUserAccountError(UserException.UserExceptionType type) {
        register(CATEGORY_USER_ACCOUNT_ERRORS, type.name(), null, 1L);
    }

    /**
     * Sends the event and logs it: key "category/action", value the label (if any) and the value.
     */
    private void register(String category, String action, String label, long value) {
        sendEvent(category, action, label, value);

        Bundle entry = new Bundle();
        entry.putString("key", category + "/" + action);
        entry.putString("value", (label != null && !label.isEmpty()) ? label + " " + value : String.valueOf(value));
        synchronized (mLogs) {
            mLogs.add(entry);
        }
    }
}
