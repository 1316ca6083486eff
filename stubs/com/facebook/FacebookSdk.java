// Stand-in for the Facebook SDK's FacebookSdk. The stand-in's sign-in service knows one Facebook
// account, set with setAccount as if it were signed in on the device: LoginManager logs it in and
// GraphRequest answers for it. While none is set, a login is cancelled.
package com.facebook;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookSdk {
    private static Context sApplicationContext;
    private static JSONObject sAccount;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context applicationContext) {
        sApplicationContext = applicationContext.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return sApplicationContext != null;
    }

    /**
     * Sets the Facebook account that login signs in, with its profile fields as the Graph API
     * names them (birthday as MM/DD/YYYY). Any field but id may be null, leaving it off the
     * profile. A null id leaves no account set.
     */
    public static synchronized void setAccount(String id, String firstName, String lastName, String email,
                                               String birthday, String pictureUrl) {
        if (id == null) {
            sAccount = null;
            return;
        }
        try {
            JSONObject account = new JSONObject();
            account.put("id", id);
            account.putOpt("first_name", firstName);
            account.putOpt("last_name", lastName);
            if (firstName != null || lastName != null) {
                account.put("name", ((firstName != null ? firstName : "") + " "
                        + (lastName != null ? lastName : "")).trim());
            }
            account.putOpt("email", email);
            account.putOpt("birthday", birthday);
            if (pictureUrl != null) {
                account.put("picture", new JSONObject().put("data", new JSONObject().put("url", pictureUrl)));
            }
            sAccount = account;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A copy of the account set with setAccount, as its Graph API fields; null when none is set. */
    public static synchronized JSONObject getAccount() {
        if (sAccount == null) {
            return null;
        }
        try {
            return new JSONObject(sAccount.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
