// The host's part of the start: what a device gives the app before its Application starts. Here
// Robolectric is the device, so this gives it a device id, registers the billing stand-in for Google Play's billing
// intent and reports the machine's free storage for the data directory, then starts the app's
// own Application.
package com.obtenex.start;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.android.vending.billing.BillingServiceStandIn;
import com.android.vending.billing.IInAppBillingService;
import com.obtenex.suspension_trainer.WorkoutApplication;

import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

public class DeviceApplication extends WorkoutApplication {

    private static final int BLOCK_SIZE = 4096;

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5a1d2c3b4e6f7089");
        registerBillingService(new BillingServiceStandIn());
        File data = Environment.getDataDirectory();
        int blocks = (int) Math.min(Integer.MAX_VALUE, new File(".").getUsableSpace() / BLOCK_SIZE);
        ShadowStatFs.registerStats(data, blocks, blocks, blocks);
        super.onCreate();
    }

    /** Answers the billing intent with the given service, as Google Play does on a device. */
    public void registerBillingService(IInAppBillingService.Stub service) {
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "BillingService"), service);
    }
}
