/*
 * Tells whether weather suggestions can be offered: the device must have location hardware, and
 * the coarse location permission must be granted while a network is connected.
 */
package com.bralerix.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bralerix.application.App;

/**
 * Weather suggestions need the device's location and a network connection.
 */
public final class WeatherUtils {
    private WeatherUtils() {
    }

    public static boolean isSupported() {
        // Uses the app-wide context, so it needs no caller context and does not depend on
        // permissions.
        return App.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION);
    }

    public static boolean isAvailable(Context context) {
        // Permission is checked first, so the network is only queried once location is allowed.
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && NetworkUtils.isNetworkConnected(context);
    }
}
