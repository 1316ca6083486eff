// Stand-in for Google Play services' GoogleAuthException, as the Google API client's
// GoogleAccountCredential uses it: an OAuth token could not be had.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
