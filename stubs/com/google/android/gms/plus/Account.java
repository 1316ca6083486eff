// Stand-in for Google+ sign-in's Account API (Play services' Plus.AccountApi).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Account {
    Account() {
    }

    /**
     * Forgets the signed-in account, so that a later connect does not sign the same account in
     * again until one is set anew.
     */
    public void clearDefaultAccount(GoogleApiClient client) {
        Plus.setAccount(null, null, null, null);
    }

    /** The signed-in account's name (its e-mail address), or null when the client is not signed in. */
    public String getAccountName(GoogleApiClient client) {
        return client.hasConnectedApi(Plus.API) ? Plus.signedInAccountName() : null;
    }
}
