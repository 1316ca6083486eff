// Stand-in for Google Cloud Messaging's GoogleCloudMessaging (Play services). Registration hands
// back the id under which the app on this device is reached: derived from the sender ids, the
// app's package and the device's ANDROID_ID, so it is the same on every registration from the
// same device and app. Incoming message intents are read as GCM delivers them.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static GoogleCloudMessaging sInstance;

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = new GoogleCloudMessaging(application);
        }
        return sInstance;
    }

    /** Registers the app with the senders and returns its registration id. */
    public String register(String... senderIds) throws IOException {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        StringBuilder key = new StringBuilder(mContext.getPackageName()).append('/').append(androidId);
        for (String senderId : senderIds) {
            key.append('/').append(senderId);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.toString().getBytes(Charset.forName("UTF-8")));
            return "APA91b" + Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** The type of a received message: its "message_type" extra, or MESSAGE_TYPE_MESSAGE without one. */
    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
