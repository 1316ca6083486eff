/*
 * Posts one notification for each intent it handles. The "text" extra becomes the notification
 * body, and the "type" extra picks which activity opens when the notification is tapped. As an
 * IntentService, it handles intents one at a time on a worker thread. Every notification uses the
 * same fixed ID, so a newer one replaces any that is still showing.
 */
package com.obtenex.suspension_trainer.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.LibraryActivity;
import com.obtenex.suspension_trainer.activity.ProUpgradeActivity;
import com.obtenex.suspension_trainer.activity.ProUpgradeSaleActivity;
import com.obtenex.suspension_trainer.activity.SplashActivity;
import com.obtenex.suspension_trainer.helper.CrmHelper;

public class CrmService extends IntentService {

    /**
     * Passed to notify, so CRM notifications replace each other rather than stacking. It differs
     * from TrendingNotificationService's 128821, so the two kinds don't overwrite each other.
     */
    private static final int CRM_NOTIF_ID = 128822;

    public CrmService(String name) {
        super(name);
    }

    /**
     * The system needs this no-argument constructor to create the service; the name labels the
     * worker thread.
     */
    public CrmService() {
        super("CrmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        String text = extras.getString("text", "Obtenex");
        CrmHelper.CrmType type = CrmHelper.CrmType.valueOf(extras.getString("type", "HOME").toUpperCase());
        Log.e("CRM Service", "CRM Text is " +text+ "\nCRM Type is " + type.toString());
        // SplashActivity is the fallback target, used by HOME and by any constant without its own
        // case.
        Intent actionIntent = new Intent(getApplicationContext(), SplashActivity.class);
        switch (type) {
            case LIBRARY:
                actionIntent = new Intent(getApplicationContext(), LibraryActivity.class);
                break;
            case PURCHASE_SALE:
                actionIntent = new Intent(getApplicationContext(), ProUpgradeSaleActivity.class);
                break;
            case PURCHASE_NORMAL:
                actionIntent = new Intent(getApplicationContext(), ProUpgradeActivity.class);
                break;
            case HOME:
                actionIntent = new Intent(getApplicationContext(), SplashActivity.class);
                break;
            default:
                break;
        }
        // Request code and flags are both 0. PendingIntent matching compares the intent's
        // component, so each target activity gets its own PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, actionIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.icon_fit)
                .setContentTitle("Obtenex")
                .setContentText(text)
                .setAutoCancel(true)
                // Make the text expandable.
                .setStyle(new NotificationCompat.BigTextStyle()
                        // Adds notification text to expanded notification text as well.
                        .bigText(text));

        builder.setContentIntent(pendingIntent);

        // Gets an instance of the NotificationManager service
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        notificationManager.notify(CRM_NOTIF_ID, builder.build());

    }
}
