package com.obtenex.suspension_trainer.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * Shows short messages from the event screens.
 */
public class ToastHelper {

    /**
     * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. The only toast layout in the app is the
     * full-screen workout congratulation, so the message is shown in the standard toast.
     */
    public static void showToast(Context context, LayoutInflater inflater, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
