/*
 * Builds the installation record sent to the server from a fixed ANDROID device type, a workout
 * application URL, the device's Android ID and the stored push id.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.Context;
import android.provider.Settings;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.InstallationV1_0Dto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class used to provide installation data to server.
 */
public class InstallationHelper {

    // Logging object
    private final Logger mLogger = LoggerFactory.getLogger("c.g.w.helper");
    private Context mAppContext;

    public InstallationHelper(Context appContext) {
        mAppContext = appContext;
    }

    public InstallationV1_0Dto setInstallation() {
        // The application id is lowercased and spaces become underscores, so an id of Core Plus
        // yields api_url followed by /v1/workout_applications/android/core_plus.
        String deviceType = "ANDROID",
                wApp = mAppContext.getString(R.string.api_url) + "/v1/workout_applications/android/" + mAppContext.getString(R.string.workout_application_id).toLowerCase().replace(" ", "_");

        mLogger.info("workout application ref is: " + wApp);
        // Grab device id.
        String deviceId = getDeviceId(mAppContext),
                pushId;
        // Grab push id (if available).
        boolean isPushActive = false;
        // A null or empty push id is sent as an empty string with isPushActive false.
        if (F7Manager.PrefsHelper.getPushId() != null && !F7Manager.PrefsHelper.getPushId().isEmpty()) {
            pushId = F7Manager.PrefsHelper.getPushId();
            isPushActive = true;
        } else
            pushId = "";
        return new InstallationV1_0Dto(deviceType, wApp, deviceId, pushId, isPushActive);
    }


    // Returns the Android ID of the device and logs it.
    public String getDeviceId(Context context) {
        // The Android ID is read through the given context's resolver, not the stored one.
        String androidDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        mLogger.info("Device ID is " + androidDeviceId);
        return androidDeviceId;
    }

}
