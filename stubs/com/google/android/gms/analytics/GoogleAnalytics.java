// Stand-in for Google Analytics' GoogleAnalytics (Play services): hands out Trackers, which keep
// their hits in memory instead of dispatching them, and counts the activities reported started.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    private static final String TAG = "GoogleAnalytics";
    private static GoogleAnalytics sInstance;

    private int mStartedActivities;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void reportActivityStart(Activity activity) {
        mStartedActivities++;
        Log.v(TAG, "activity start " + activity.getClass().getName() + " (" + mStartedActivities + " started)");
    }

    public void reportActivityStop(Activity activity) {
        mStartedActivities--;
        Log.v(TAG, "activity stop " + activity.getClass().getName() + " (" + mStartedActivities + " started)");
    }

    /** Activities reported started and not yet stopped. */
    public int getStartedActivityCount() {
        return mStartedActivities;
    }
}
