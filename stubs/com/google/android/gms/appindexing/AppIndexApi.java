// Stand-in for App Indexing's AppIndexApi (Play services): records the actions the app reports
// started, keeping each until it is reported ended.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class AppIndexApi {
    private static final String TAG = "AppIndex";

    private final List<Action> mStartedActions = new ArrayList<>();

    AppIndexApi() {
    }

    public synchronized void start(GoogleApiClient client, Action action) {
        mStartedActions.add(action);
        Log.v(TAG, "start " + action);
    }

    public synchronized void end(GoogleApiClient client, Action action) {
        mStartedActions.remove(action);
        Log.v(TAG, "end " + action);
    }

    /** The actions started and not yet ended, oldest first. */
    public synchronized List<Action> getStartedActions() {
        return new ArrayList<>(mStartedActions);
    }
}
