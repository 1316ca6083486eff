// Stand-in for Google Analytics' Tracker (Play services): each hit sent is completed with the
// tracker's own fields (tracking id, current screen name) and kept in memory, in order.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private static final String TAG = "GoogleAnalytics";

    private final Map<String, String> mParams = new HashMap<>();
    private final List<Map<String, String>> mHits = new ArrayList<>();

    Tracker(String trackingId) {
        mParams.put("&tid", trackingId);
    }

    /** The screen name sent with every later hit. */
    public void setScreenName(String screenName) {
        mParams.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mParams);
        hit.putAll(params);
        synchronized (mHits) {
            mHits.add(Collections.unmodifiableMap(hit));
        }
        Log.v(TAG, "hit " + hit);
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getHits() {
        synchronized (mHits) {
            return new ArrayList<>(mHits);
        }
    }
}
