// Stand-in for Google Play services' ConnectionResult: the outcome of a GoogleApiClient connection
// attempt, as handed to GoogleApiClient.OnConnectionFailedListener.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
    public static final int SIGN_IN_REQUIRED = 4;

    /**
     * The library's ConnectionResult exposes this code through getErrorCode and the resolution
     * through getResolution; this stub has neither getter, so callers can only test hasResolution
     * or read both through toString.
     */
    private final int mStatusCode;
    private final PendingIntent mResolution;

    public ConnectionResult(int statusCode) {
        this(statusCode, null);
    }

    public ConnectionResult(int statusCode, PendingIntent resolution) {
        mStatusCode = statusCode;
        mResolution = resolution;
    }

    public boolean hasResolution() {
        return mResolution != null;
    }

    /**
     * Starts the resolution's intent; its result comes back to the activity's onActivityResult
     * under requestCode. Does nothing when there is no resolution.
     */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (hasResolution()) {
            activity.startIntentSenderForResult(mResolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }

    static String statusName(int statusCode) {
        switch (statusCode) {
            case SUCCESS:
                return "SUCCESS";
            case SERVICE_MISSING:
                return "SERVICE_MISSING";
            case SERVICE_VERSION_UPDATE_REQUIRED:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case SERVICE_DISABLED:
                return "SERVICE_DISABLED";
            case SIGN_IN_REQUIRED:
                return "SIGN_IN_REQUIRED";
            default:
                return "UNKNOWN_ERROR_CODE(" + statusCode + ")";
        }
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + statusName(mStatusCode) + ", resolution=" + mResolution + "}";
    }
}
