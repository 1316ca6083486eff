// Stand-in for Splunk MINT (crash and log reporting): sessions, settings and handled exceptions
// are written to the Android log instead of being sent to the MINT backend.
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public final class Mint {
    private static final String TAG = "Mint";

    private Mint() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
        Log.i(TAG, "session start " + context.getClass().getName());
    }

    public static void closeSession(Context context) {
        Log.i(TAG, "session close " + context.getClass().getName());
    }

    /** lines: how many log lines go with a report; filter: logcat filter for them. */
    public static void setLogging(int lines, String filter) {
        Log.d(TAG, "logging " + lines + " lines, filter " + filter);
    }

    public static void addURLToBlackList(String url) {
        Log.d(TAG, "not monitoring network calls to " + url);
    }

    public static void logException(Exception exception) {
        Log.w(TAG, "handled exception", exception);
    }

    public static void logExceptionMessage(String key, String value, Exception exception) {
        Log.w(TAG, "handled exception, " + key + "=" + value, exception);
    }
}
