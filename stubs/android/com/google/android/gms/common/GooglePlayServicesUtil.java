package com.google.android.gms.common;

import android.content.Context;

/** Stand-in for Google Play services' availability check: the map stand-ins are always there. */
public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    /**
     * Returns SUCCESS whatever the device in this stub, while the real check reports missing or
     * outdated services.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
