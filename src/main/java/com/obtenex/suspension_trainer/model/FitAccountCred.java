package com.obtenex.suspension_trainer.model;

import android.content.Context;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.Joiner;

import java.util.Collection;

/**
 * A Google account credential whose OAuth 2.0 token is handed over by the app's server instead of
 * being requested for an account on the device. Requests carry it as "Bearer <token>".
 */
public class FitAccountCred extends GoogleAccountCredential {

    private final String mAccessToken;

    private FitAccountCred(Context context, String scope, String accessToken) {
        super(context, scope);
        mAccessToken = accessToken;
    }

    /**
     * Same scope format as GoogleAccountCredential.usingOAuth2: "oauth2:" followed by the scopes
     * separated by spaces.
     */
    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes, String accessToken) {
        String scopesStr = "oauth2:" + Joiner.on(' ').join(scopes);
        return new FitAccountCred(context, scopesStr, accessToken);
    }

    /**
     * Always the server-supplied token; no account lookup and no refresh.
     */
    @Override
    public String getToken() {
        return mAccessToken;
    }
}
