// Stand-in for the Facebook SDK's GraphRequest: the "me" request, answered from the account set
// with FacebookSdk.setAccount for the token's user. It returns the fields asked for in the
// "fields" parameter (id and name without one) that the account has; email needs the "email"
// permission and birthday "user_birthday". The answer comes on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public final void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = executeAndWait();
                if (mCallback != null) {
                    mCallback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    public GraphResponse executeAndWait() {
        JSONObject account = FacebookSdk.getAccount();
        if (mAccessToken == null || account == null || !account.optString("id").equals(mAccessToken.getUserId())) {
            return new GraphResponse(null, "Error validating access token");
        }
        String fields = mParameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        try {
            me.put("id", account.getString("id"));
            for (String field : fields.split(",")) {
                // Modifiers such as picture.type(large) only shape the field's value on Facebook.
                field = field.trim().replaceAll("[.{].*$", "");
                if (field.equals("email") && !mAccessToken.getPermissions().contains("email")) {
                    continue;
                }
                if (field.equals("birthday") && !mAccessToken.getPermissions().contains("user_birthday")) {
                    continue;
                }
                me.putOpt(field, account.opt(field));
            }
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
        return new GraphResponse(me, null);
    }
}
