package com.obtenex.suspension_trainer.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small static helpers shared across screens and helpers.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * Longest subject derived from a post body, in characters.
     */
    private static final int MAX_SUBJECT_LENGTH = 50;

    /**
     * Every server ref ends with the resource id, so the id is the part after the last '/'. For
     * example ".../v1/users/42" gives "42". A null ref gives null.
     */
    public static String getIdFromUrl(String url) {
        if (url == null) {
            return null;
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Closes a stream on an error path; a null stream or a failing close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * True when the device has a network connection up or coming up.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Tells the user why a request failed: without a connection the no-network message is shown,
     * otherwise the server could not be reached. The caller's message names the failed request
     * and goes to the log.
     */
    public static void checkForNetworkError(Context context, String msg) {
        Log.e(TAG, msg);
        if (!isConnected(context)) {
            Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.unable_to_connect_to_server), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when Google Play services are usable on this device. When they are not, nothing is
     * shown here: the location screens already offer the Play services error dialog.
     */
    public static boolean checkPlayServicesAvailable(Activity activity) {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (status != ConnectionResult.SUCCESS) {
            Log.i(TAG, "Play services not available, status " + status);
            return false;
        }
        return true;
    }

    /**
     * Used when the subject field was left blank: the first line of the body, cut to
     * MAX_SUBJECT_LENGTH characters with "..." when longer. An empty body gives "".
     */
    public static String getSubjectFromBody(String body) {
        String subject = body.trim();
        int lineEnd = subject.indexOf('\n');
        if (lineEnd >= 0) {
            subject = subject.substring(0, lineEnd).trim();
        }
        if (subject.length() > MAX_SUBJECT_LENGTH) {
            subject = subject.substring(0, MAX_SUBJECT_LENGTH).trim() + "...";
        }
        return subject;
    }

    /**
     * When no view is given, the focused view is used instead. If nothing has focus, the keyboard
     * is left as it is.
     */
    public static void hideKeyboard(View view, Activity activity) {
        View v = (view != null) ? view : activity.getCurrentFocus();
        if (v != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
