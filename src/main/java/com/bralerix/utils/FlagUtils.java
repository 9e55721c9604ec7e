/*
 * Thin helper that reads named boolean flags from preferences.
 */
package com.bralerix.utils;

import android.content.Context;

/**
 * One-off flags kept in the app's preferences.
 */
public final class FlagUtils {
    private FlagUtils() {
    }

    public static boolean getFlag(Context context, String name, boolean defValue) {
        // The flag's name is the preference key, and defValue comes back when it was never stored.
        return PrefUtils.getBoolean(context, name, defValue);
    }
}
