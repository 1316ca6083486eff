// Stand-in for Google Play services' UserRecoverableAuthException, as the Google API client's
// GoogleAccountCredential uses it: the user can fix the failure through the activity the intent
// starts (for instance granting the app access to the account).
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent mIntent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        mIntent = intent;
    }

    public Intent getIntent() {
        return mIntent == null ? null : new Intent(mIntent);
    }
}
