// Stand-in for Google Play services' FusedLocationProviderApi, fused from Android's own
// LocationManager: a request first hands the listener the newest last known location of the
// enabled providers, then forwards those providers' updates, no closer together than the
// request's fastest interval. GPS is used only at PRIORITY_HIGH_ACCURACY. Everything is delivered
// on the main looper.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FusedLocationProviderApi {
    private final Map<LocationListener, Updates> mUpdates = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /**
     * The client's connection state is never checked here, unlike Play services, where requesting
     * or removing updates on a GoogleApiClient that is not yet connected throws
     * IllegalStateException; this stub also returns nothing, while the real call returns a
     * PendingResult.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                       LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager manager =
                (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Updates updates = new Updates(manager, request, listener);
        mUpdates.put(listener, updates);
        updates.start();
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Updates updates = mUpdates.remove(listener);
        if (updates != null) {
            updates.stop();
        }
    }

    private final class Updates implements android.location.LocationListener, Runnable {
        private final LocationManager mManager;
        private final LocationRequest mRequest;
        private final LocationListener mListener;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private long mLastDelivery = -1;

        Updates(LocationManager manager, LocationRequest request, LocationListener listener) {
            mManager = manager;
            mRequest = request;
            mListener = listener;
        }

        private List<String> providers() {
            List<String> providers = new ArrayList<>(mManager.getProviders(true));
            if (mRequest.getPriority() != LocationRequest.PRIORITY_HIGH_ACCURACY) {
                providers.remove(LocationManager.GPS_PROVIDER);
            }
            return providers;
        }

        void start() {
            for (String provider : providers()) {
                mManager.requestLocationUpdates(provider, mRequest.getInterval(), 0f, this,
                        Looper.getMainLooper());
            }
            mHandler.post(this);
        }

        void stop() {
            mHandler.removeCallbacks(this);
            mManager.removeUpdates(this);
        }

        /** Hands on the newest last known location of the enabled providers, if there is one. */
        @Override
        public void run() {
            Location newest = null;
            for (String provider : providers()) {
                Location location = mManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            if (newest != null) {
                onLocationChanged(newest);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            long now = SystemClock.elapsedRealtime();
            if (mLastDelivery >= 0 && now - mLastDelivery < mRequest.getFastestInterval()) {
                return;
            }
            mLastDelivery = now;
            mListener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
