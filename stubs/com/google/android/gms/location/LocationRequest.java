// Stand-in for Google Play services' LocationRequest: the quality of service asked of the fused
// location provider.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int mPriority = 102;
    private long mInterval = 3600000L;
    private long mFastestInterval = 600000L;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    /** The wanted time between updates, in milliseconds. */
    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    /** Updates closer together than this, in milliseconds, are not delivered. */
    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    public int getPriority() {
        return mPriority;
    }

    public long getInterval() {
        return mInterval;
    }

    public long getFastestInterval() {
        return mFastestInterval;
    }
}
