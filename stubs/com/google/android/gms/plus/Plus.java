// Stand-in for Google+ sign-in (Play services' Plus). The sign-in service signs in the Google
// account set on it with setAccount, as the account chosen on a device; while none is set, a
// client with Plus.API fails to connect with SIGN_IN_REQUIRED and no resolution (there is no
// account chooser to offer).
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>("Plus.API") {
        @Override
        protected int connectionStatus(Context context) {
            return signedInPerson() != null ? ConnectionResult.SUCCESS : ConnectionResult.SIGN_IN_REQUIRED;
        }
    };

    public static final People PeopleApi = new People();

    public static final Account AccountApi = new Account();

    private static String sAccountName;
    private static Person sPerson;

    private Plus() {
    }

    /**
     * Sets the Google account that sign-in signs in: its name (the e-mail address) and profile.
     * A null accountName leaves no account set.
     */
    public static synchronized void setAccount(String accountName, String givenName, String familyName,
                                               String imageUrl) {
        sAccountName = accountName;
        sPerson = accountName != null ? new PlusPerson(givenName, familyName, imageUrl) : null;
    }

    static synchronized String signedInAccountName() {
        return sAccountName;
    }

    static synchronized Person signedInPerson() {
        return sPerson;
    }
}
