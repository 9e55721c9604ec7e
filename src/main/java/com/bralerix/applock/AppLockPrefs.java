/*
 * Stores string sets in a private preferences file apart from the app's other settings, copying
 * the sets both on read and on write.
 */
package com.bralerix.applock;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * App lock's own preferences file.
 */
public class AppLockPrefs {
    private static final String PREFS_NAME = "app_lock_prefs";

    /**
     * Returns a copy, so callers may change it freely; an unset key gives an empty set.
     */
    public static Set<String> getStringSet(Context context, String key) {
        return new HashSet<>(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getStringSet(key, new HashSet<String>()));
    }

    public static void putStringSet(Context context, String key, Set<String> values) {
        // Stores a copy, so later changes to values do not reach the stored set; apply writes
        // asynchronously.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putStringSet(key, new HashSet<>(values)).apply();
    }
}
