/*
 * Forwards any received broadcast to CrmService, copying the broadcast's extras onto the service
 * intent. Before starting the service, it reads the "text" and "type" extras and logs them.
 */
package com.obtenex.suspension_trainer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obtenex.suspension_trainer.helper.CrmHelper;
import com.obtenex.suspension_trainer.service.CrmService;

public class CrmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent weeklyUpdater = new Intent(context, CrmService.class);
        weeklyUpdater.putExtras(intent.getExtras());
        Bundle extras = intent.getExtras();
        String text = extras.getString("text", "Obtenex");
        // A missing "type" falls back to "HOME", and the value is upper-cased first, so "library"
        // maps to LIBRARY. A string that names no CrmType constant makes valueOf throw
        // IllegalArgumentException.
        CrmHelper.CrmType type = CrmHelper.CrmType.valueOf(extras.getString("type", "HOME").toUpperCase());
        Log.e("CRM Received", "CRM Text is " +text+ "\nCRM Type is " + type.toString());
        context.startService(weeklyUpdater);
    }
}
