/*
 * Handles incoming GCM intents on the IntentService worker thread and sorts them by message type.
 * Send-error and deleted messages become plain notifications. A regular message whose pushType
 * contains POKE has its jsonEncodedDTO parsed by Gson into a PokePushPayLoadDtoV2_0. That payload
 * is stored as an unread LocalPoke through LocalPokeDAO, then posted as a notification whose tap
 * intent comes from PushHelper. Every path ends by releasing the wake lock held by
 * GcmBroadcastReceiver, so that call must stay last.
 */
package com.obtenex.suspension_trainer;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.obtenex.suspension_trainer.dao.LocalPokeDAO;
import com.obtenex.suspension_trainer.helper.PushHelper;
import com.obtenex.suspension_trainer.model.LocalPoke;
import com.velvotor.webservice.dto.PushPayLoad.PokePushPayLoadDtoV2_0;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.sql.SQLException;

public class GcmIntentService extends IntentService {

    public static final String TAG = "Obtenex GCM service";
    /**
     * All notifications share this ID, so each new one replaces the one already shown.
     */
    public static final int NOTIFICATION_ID = 1;

    private NotificationManager mNotificationManager;

    // Indicates the type of data received through the push.
    private enum PushType {
        /**
         * Matched by substring on its name, so any pushType containing "POKE" counts as a poke.
         */
        POKE
    }

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        // The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Empty extras skip all handling, but the wake lock release at the end still runs.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type and ignore any message types
             * that are not handled here.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification("Send error: " + extras.toString(), null, null);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification("Deleted messages on server: " + extras.toString(), null, null);
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                // Uses contains rather than equals, so a value such as "POKE_V2" also takes this
                // branch.
                if (extras.getString("pushType").contains(PushType.POKE.toString())) {
                    String PDTO = "";

                    if (extras.getString("pushType").contains(PushType.POKE.toString())) {
                        PDTO = extras.getString("jsonEncodedDTO");
                    }

                    // An empty payload stores nothing and posts no notification; only the log line
                    // below runs.
                    if (!PDTO.equals("")) {
                        //we got a pokeDTO
                        try {
                            Gson gson = new Gson();
                            PokePushPayLoadDtoV2_0 dto = gson.fromJson(PDTO, PokePushPayLoadDtoV2_0.class);
                            LocalPoke localPoke = new LocalPoke(dto);
                            // Stored as unread so the poke counts as new until the user opens it.
                            localPoke.setHasBeenRead(false);
                            LocalPokeDAO localPokeDAO = new LocalPokeDAO(getApplicationContext());
                            // The DAO must be opened before createLocalPoke and closed afterwards.
                            localPokeDAO.open();
                            localPokeDAO.createLocalPoke(localPoke);
                            localPokeDAO.close();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        // Sits outside the try block, so the notification is posted even when
                        // parsing or storing failed.
                        sendNotification("Received: " + extras.toString(), PushType.POKE, PDTO);
                    }
                }

                // Logged for every regular message, whether or not it was a poke.
                Log.i(TAG, "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(String msg, PushType pushType, String PDTO) {

        mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.push_drawer_icon)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true);

        // Only pokes get a tap action; error and deleted notifications pass a null type and just
        // auto-cancel.
        if (pushType == PushType.POKE) {

            // PDTO is the raw JSON string, which PushHelper builds into the PendingIntent opened
            // on tap.
            if (!PDTO.isEmpty()) {
                PendingIntent pendingIntent = PushHelper.createPokeIntent(this, mBuilder, msg, PDTO);
                mBuilder.setContentIntent(pendingIntent);
            }

        }

        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
