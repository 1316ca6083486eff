// Stand-in for the YouTube Android Player API's YouTubeInitializationResult: why a player could
// or could not be initialised. The stand-in player always initialises (SUCCESS); SERVICE_MISSING
// is what a device without the YouTube app reports.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING;

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    /** Whether the user can fix it, by installing the YouTube app. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /**
     * A dialog naming the failure; for a recoverable one its button opens the YouTube app's store
     * page, started for a result under requestCode.
     */
    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage("YouTube: " + name());
        if (isUserRecoverableError()) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + YOUTUBE_PACKAGE)), requestCode);
                }
            });
        }
        return builder.create();
    }
}
