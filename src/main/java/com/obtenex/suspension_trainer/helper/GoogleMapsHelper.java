/*
 * Builds a Google Static Maps URL for a square image centred on a coordinate, with a red marker at
 * that coordinate and a fixed zoom of 17.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class GoogleMapsHelper {

    private float mDensity;

    public GoogleMapsHelper(Resources res) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        mDensity = metrics.density;
    }

    /**
     * The width is given in dips and scaled by screen density for both sides. For example, density
     * 2.0 and 150 dips gives size=300x300.
     */
    public String buildStaticMapImage(String lat, String lon, float widthInDips) {
        String url = "https://maps.googleapis.com/maps/api/staticmap?" +
                "center=" + lat + "," + lon + "" +
                "&zoom=17" +
                "&size=" + Math.round(mDensity * widthInDips) + "x" + Math.round(mDensity * widthInDips) + "" +
                "&markers=color:red%7C" + lat + "," + lon;
        return url;
    }
}
