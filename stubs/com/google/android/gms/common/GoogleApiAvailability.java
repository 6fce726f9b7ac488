/*
 * Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms.common,
 * play-services-base, not served). Google Play services are not here: SERVICE_MISSING.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
