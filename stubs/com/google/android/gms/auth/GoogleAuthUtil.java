// Stand-in for Google Play services' GoogleAuthUtil, as the Google API client's
// GoogleAccountCredential calls it: OAuth tokens for the device's Google accounts ("com.google"),
// taken from Android's AccountManager with the scope as token type.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

public final class GoogleAuthUtil {
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    /**
     * The token for the account and scope. An account not on the device gives "BadUsername"; a
     * token that needs the user's consent first gives a UserRecoverableAuthException carrying the
     * consent intent. Blocks, so it must not run on the main thread.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        AccountManager manager = AccountManager.get(context);
        Account account = null;
        for (Account candidate : manager.getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            if (candidate.name.equals(accountName)) {
                account = candidate;
            }
        }
        if (account == null) {
            throw new GoogleAuthException("BadUsername");
        }
        Bundle result;
        try {
            result = manager.getAuthToken(account, scope, null, false, null, null).getResult();
        } catch (OperationCanceledException e) {
            throw new GoogleAuthException("Canceled");
        } catch (AuthenticatorException e) {
            throw new GoogleAuthException(e.getMessage());
        }
        String token = result.getString(AccountManager.KEY_AUTHTOKEN);
        if (token != null) {
            return token;
        }
        Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
        if (intent != null) {
            throw new UserRecoverableAuthException("NeedPermission", intent);
        }
        throw new GoogleAuthException(result.getString(AccountManager.KEY_ERROR_MESSAGE, "Unknown"));
    }

    /** Drops a token the server refused, so the next getToken fetches a fresh one. */
    public static void invalidateToken(Context context, String token) {
        AccountManager.get(context).invalidateAuthToken(GOOGLE_ACCOUNT_TYPE, token);
    }
}
