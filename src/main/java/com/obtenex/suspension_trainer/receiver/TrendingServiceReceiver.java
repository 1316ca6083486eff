/*
 * Starts TrendingNotificationService whenever a broadcast arrives. The incoming intent's extras
 * are not passed on, so the service always gets a bare intent.
 */
package com.obtenex.suspension_trainer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtenex.suspension_trainer.service.TrendingNotificationService;

public class TrendingServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent weeklyUpdater = new Intent(context, TrendingNotificationService.class);
        context.startService(weeklyUpdater);
    }
}
