/*
 * Device-class check based on the app's configuration.
 */
package com.bralerix.utils;

import android.content.res.Configuration;

import com.bralerix.application.App;

/**
 * Device class checks.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * A tablet is a device whose smallest width is at least 600 dp.
     */
    public static boolean isPad() {
        Configuration config = App.getAppContext().getResources().getConfiguration();
        // Smallest width ignores rotation, so a tablet stays a tablet in both orientations; this
        // is the same test as DeviceModeUtils.isTablet.
        return config.smallestScreenWidthDp >= 600;
    }
}
