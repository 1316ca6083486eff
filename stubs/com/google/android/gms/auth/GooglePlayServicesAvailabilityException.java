// Stand-in for Google Play services' GooglePlayServicesAvailabilityException, as the Google API
// client's GoogleAccountCredential uses it: the token could not be had because the services app
// is missing or out of date (connection status code as in ConnectionResult).
package com.google.android.gms.auth;

import android.content.Intent;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    private final int mConnectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message, Intent intent) {
        super(message, intent);
        mConnectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return mConnectionStatusCode;
    }
}
