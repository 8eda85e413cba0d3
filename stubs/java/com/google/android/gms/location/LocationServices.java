/*
 * Stand-in for com.google.android.gms:play-services-location, which needs the Google Play services
 * app and so cannot run off a phone. The fused client here hands on to Android's LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
