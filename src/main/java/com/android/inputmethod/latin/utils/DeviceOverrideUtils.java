/*
 * Looks up per-device values in resource string arrays by matching conditions against a few Build
 * fields. Each result is cached per array and orientation in a static map. The static block turns
 * the flat key/value array into buildKeyValues, which matchesBuild consults, and into a printable
 * debug string. The width helpers and isPortrait read the current resources directly, with no
 * caching.
 */
package com.android.inputmethod.latin.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.HashMap;

/**
 * Display values and per-device values from resource arrays.
 */
public final class DeviceOverrideUtils {
    /**
     * Found values, keyed by "arrayId-orientation".
     */
    public static final HashMap<String, String> deviceOverrideValueMap = new HashMap<>();
    /**
     * Flat pairs: each even index is a key, and the odd index after it holds that key's build
     * value.
     */
    public static final String[] buildKeysAndValues = {
            "HARDWARE", Build.HARDWARE, "MODEL", Build.MODEL,
            "BRAND", Build.BRAND, "MANUFACTURER", Build.MANUFACTURER
    };
    public static final HashMap<String, String> buildKeyValues = new HashMap<>();
    public static final String buildKeyValuesDebugString;

    static {
        final StringBuilder sb = new StringBuilder();
        // Steps two at a time. With the eight items here this yields four pairs and a debug string
        // such as "HARDWARE=... MODEL=... BRAND=... MANUFACTURER=... " with a trailing space.
        for (int i = 0; i + 1 < buildKeysAndValues.length; i += 2) {
            buildKeyValues.put(buildKeysAndValues[i], buildKeysAndValues[i + 1]);
            sb.append(buildKeysAndValues[i]).append('=').append(buildKeysAndValues[i + 1]).append(' ');
        }
        buildKeyValuesDebugString = sb.toString();
    }

    private DeviceOverrideUtils() {
    }

    public static int getDisplayWidth(Resources res) {
        return res.getDisplayMetrics().widthPixels;
    }

    /**
     * The normal keyboard spans the display width.
     */
    public static int getOverrideWidth(Resources res) {
        return getDisplayWidth(res);
    }

    /**
     * Anything but landscape counts as portrait.
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Each array item is "CONDITION,value". CONDITION is empty for any device, or "KEY=regex"
     * terms joined by ":" that must all match the build values, e.g. "HARDWARE=herring,0.5". The
     * first matching item wins. No match gives null.
     */
    public static String getOverrideValue(Resources res, int arrayId) {
        final String key = arrayId + "-" + res.getConfiguration().orientation;
        // containsKey is used rather than a null check, so a cached null (no matching item) is
        // also served without scanning the array again.
        if (deviceOverrideValueMap.containsKey(key)) {
            return deviceOverrideValueMap.get(key);
        }
        String value = null;
        for (String item : res.getStringArray(arrayId)) {
            // The last comma splits condition from value, so a value can never contain a comma;
            // items with no comma are skipped.
            final int comma = item.lastIndexOf(',');
            if (comma >= 0 && matchesBuild(item.substring(0, comma))) {
                value = item.substring(comma + 1);
                break;
            }
        }
        deviceOverrideValueMap.put(key, value);
        return value;
    }

    private static boolean matchesBuild(String condition) {
        if (condition.isEmpty()) {
            return true;
        }
        for (String term : condition.split(":")) {
            final String[] keyValue = term.split("=", 2);
            final String buildValue = buildKeyValues.get(keyValue[0]);
            // The condition fails on a term without "=", an unknown key, or a regex that doesn't
            // match the whole build value. String.matches needs a full match, so "herring" does
            // not match "herring2".
            if (keyValue.length < 2 || buildValue == null || !buildValue.matches(keyValue[1])) {
                return false;
            }
        }
        return true;
    }
}
