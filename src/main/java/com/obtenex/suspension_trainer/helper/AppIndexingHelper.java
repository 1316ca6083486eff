package com.obtenex.suspension_trainer.helper;

import android.content.Context;
import android.os.Build;

import com.obtenex.suspension_trainer.BuildConfig;
import com.obtenex.suspension_trainer.R;

/**
 * Values for reporting the in-app browser to App Indexing. The deep link opens WebBrowserActivity
 * through its VIEW intent filter, so its scheme and host must match the filter's data element.
 */
public class AppIndexingHelper {

    private static final String DEEP_LINK_SCHEME = "http";
    private static final String DEEP_LINK_HOST = "www.workout-company.example";

    /**
     * App deep links are only followed from search on Android 4.4 and later.
     */
    public static boolean isAppIndexingCompatible() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * An android-app URI: the application id, then the scheme and host of the browser's deep-link
     * filter, e.g. android-app://com.example.app/http/www.example.com/.
     */
    public static String getAppDeepLink() {
        return "android-app://" + BuildConfig.APPLICATION_ID + "/" + DEEP_LINK_SCHEME + "/" + DEEP_LINK_HOST + "/";
    }

    /**
     * The title the indexed page is reported under.
     */
    public static String getTitle(Context context) {
        return context.getString(R.string.app_name);
    }
}
