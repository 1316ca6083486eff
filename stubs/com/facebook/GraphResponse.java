// Stand-in for the Facebook SDK's GraphResponse: a Graph API request's answer, either a JSON
// object or an error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject mJsonObject;
    private final String mError;

    GraphResponse(JSONObject jsonObject, String error) {
        mJsonObject = jsonObject;
        mError = error;
    }

    public final JSONObject getJSONObject() {
        return mJsonObject;
    }

    @Override
    public String toString() {
        return "{Response: " + (mError != null ? "error: " + mError : mJsonObject) + "}";
    }
}
