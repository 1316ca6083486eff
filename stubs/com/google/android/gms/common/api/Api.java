// Stand-in for Google Play services' Api: names one service a GoogleApiClient connects to
// (LocationServices.API, AppIndex.API, Plus.API).
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {
        interface NotRequiredOptions extends ApiOptions {
        }

        final class NoOptions implements NotRequiredOptions {
            private NoOptions() {
            }
        }
    }

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    /**
     * What the service answers a client connecting from this context: SUCCESS when it can serve
     * it, otherwise the ConnectionResult status code. Services that need a signed-in account
     * override this.
     */
    protected int connectionStatus(Context context) {
        return ConnectionResult.SUCCESS;
    }

    @Override
    public String toString() {
        return mName;
    }
}
