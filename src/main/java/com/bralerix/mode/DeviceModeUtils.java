/*
 * Reads the app context's configuration and display metrics to class the screen (tablet, wide) and
 * the current window mode. The window share is the window's size in pixels divided by the
 * display's size, in one direction. Picture-in-picture needs both shares under one half. Split
 * needs either share under three quarters, and picture-in-picture takes precedence over split.
 * Each call reads the current values, so results follow rotation and resizing.
 */
package com.bralerix.mode;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.bralerix.application.App;

/**
 * The device's screen class and the window mode the app runs in, from the app's configuration.
 */
public final class DeviceModeUtils {
    private DeviceModeUtils() {
    }

    public static boolean isTablet() {
        // Same 600 dp smallest-width test as DeviceUtils.isPad; the smallest width does not change
        // with rotation.
        return getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Screens at least 720 dp wide.
     */
    public static boolean isWideScreen() {
        // screenWidthDp follows orientation, so a device can be wide in landscape but not in
        // portrait.
        return getConfiguration().screenWidthDp >= 720;
    }

    /**
     * Picture-in-picture: the window is under half the display in both directions.
     */
    public static boolean isPipMode() {
        return getWindowShare(true) < 0.5f && getWindowShare(false) < 0.5f;
    }

    /**
     * Split screen: the window has under three quarters of the display height or width.
     */
    public static boolean isSplit() {
        // Example: a full-width window with 60% of the height gives shares 1.0 and 0.6, so split.
        // At 0.4 and 0.45 it is picture-in-picture instead, and this returns false.
        return !isPipMode() && (getWindowShare(true) < 0.75f || getWindowShare(false) < 0.75f);
    }

    private static float getWindowShare(boolean width) {
        final Resources res = App.getAppContext().getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
        final Configuration config = res.getConfiguration();
        // Window size in dp times density gives pixels: 540 dp at density 2 is 1080 px, which
        // against a 1080 px wide display is a share of 1.0.
        final float window = (width ? config.screenWidthDp : config.screenHeightDp) * dm.density;
        return window / (width ? dm.widthPixels : dm.heightPixels);
    }

    private static Configuration getConfiguration() {
        return App.getAppContext().getResources().getConfiguration();
    }
}
