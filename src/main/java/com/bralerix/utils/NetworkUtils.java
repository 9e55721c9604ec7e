/*
 * Static queries about the device: whether a network is connected, the secure device id, the pixel
 * size of the display, the menu height taken from KeyboardSettings, and case-insensitive checks of
 * the build's manufacturer string.
 */
package com.bralerix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.bralerix.inputmethod.keyboard.settings.KeyboardSettings;

/**
 * Connectivity, device id, screen size and device-model checks.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        // The system service can be absent, so a null manager counts as not connected instead of
        // throwing.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network counts only when one is active and reports itself connected; a connecting
        // network gives false.
        return info != null && info.isConnected();
    }

    /**
     * Alias of isNetworkConnected.
     */
    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static String getDeviceId(Context context) {
        // Reads the secure settings value for the device id; the result comes straight from the
        // system and may be null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getScreenWidth(Context context) {
        // Reads the current display metrics, so the value follows orientation: a portrait width
        // becomes the landscape width after rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The menu covers the keyboard, so it takes the keyboard's height.
     */
    public static int getMenuHeight(Context context) {
        return KeyboardSettings.getKeyboardHeight(context);
    }

    /**
     * Devices whose system emoji font is the better default ("System" style).
     */
    public static boolean isSamsungDevice() {
        // The manufacturer checks compare the build string ignoring case, so any capitalisation of
        // the same name matches.
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isLgDevice() {
        return "lge".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHtcDevice() {
        return "htc".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Devices whose custom system font cannot draw the bundled emoji, so "System" is forced until
     * the user picks a style.
     */
    public static boolean isXiaomiDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuaweiDevice() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
