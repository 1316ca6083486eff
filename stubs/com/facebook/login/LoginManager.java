// Stand-in for the Facebook SDK's LoginManager. A login asks the stand-in's sign-in service (the
// account set with FacebookSdk.setAccount) and hands its result back to the fragment's
// onActivityResult under the login request code, as the Facebook login activity's result would
// come back; the fragment passes it to its CallbackManager, which reaches the login callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final String EXTRA_TOKEN = "com.facebook.login.token";
    private static final String EXTRA_USER_ID = "com.facebook.login.user_id";
    private static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";

    private static LoginManager sInstance;

    private final SecureRandom mRandom = new SecureRandom();

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        return LoginManager.this.onActivityResult(resultCode, data, callback);
                    }
                });
    }

    /**
     * Logs the account set on the sign-in service in, granting the permissions asked for; with no
     * account set the login is cancelled.
     */
    public void logInWithReadPermissions(final Fragment fragment, Collection<String> permissions) {
        final ArrayList<String> granted = new ArrayList<>(permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject account = FacebookSdk.getAccount();
                if (account == null) {
                    fragment.onActivityResult(CallbackManagerImpl.LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
                    return;
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_TOKEN, new BigInteger(160, mRandom).toString(32));
                data.putExtra(EXTRA_USER_ID, account.optString("id"));
                data.putStringArrayListExtra(EXTRA_PERMISSIONS, granted);
                fragment.onActivityResult(CallbackManagerImpl.LOGIN_REQUEST_CODE, Activity.RESULT_OK, data);
            }
        });
    }

    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_TOKEN) != null) {
            AccessToken accessToken = new AccessToken(data.getStringExtra(EXTRA_TOKEN),
                    data.getStringExtra(EXTRA_USER_ID), data.getStringArrayListExtra(EXTRA_PERMISSIONS));
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        } else {
            callback.onError(new FacebookException("Unexpected login result " + resultCode));
        }
        return true;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
