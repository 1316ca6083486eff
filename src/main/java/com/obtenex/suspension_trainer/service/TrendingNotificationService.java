/*
 * Shows a single "Trending Apps" notification that opens PopularAppsActivity when tapped. Before
 * that, it records through NotificationCenterHelper a false flag with the current time in
 * milliseconds. TrendingServiceReceiver starts it, and the contents of the intent are ignored.
 */
package com.obtenex.suspension_trainer.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.PopularAppsActivity;
import com.obtenex.suspension_trainer.helper.NotificationCenterHelper;

import java.util.Date;

public class TrendingNotificationService extends IntentService {

    /**
     * Fixed ID, so a repeat notification replaces the one already shown. It differs from
     * CrmService's 128822, so the two kinds don't overwrite each other.
     */
    private static final int TRENDING_APP_NOTIF_ID = 128821;

    public TrendingNotificationService(String name) {
        super(name);
    }

    /**
     * The system needs this no-argument constructor to create the service.
     */
    public TrendingNotificationService() {
        super("TrendingNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs before the notification is built, passing the current epoch time in milliseconds.
        NotificationCenterHelper.setTrendingAppNotif(getApplicationContext(), false, new Date().getTime());
        Intent actionIntent = new Intent(getApplicationContext(), PopularAppsActivity.class);
        // Request code and flags are both 0, so repeated runs match the same PendingIntent for
        // PopularAppsActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, actionIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.icon_notifications)
                .setContentTitle("Trending Apps")
                .setContentText("Check out the new trending apps!")
                .setAutoCancel(true);

        builder.setContentIntent(pendingIntent);

        // Gets an instance of the NotificationManager service
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        notificationManager.notify(TRENDING_APP_NOTIF_ID, builder.build());
    }
}
