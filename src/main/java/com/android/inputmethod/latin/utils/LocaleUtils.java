/*
 * Builds Locale objects from underscore-separated strings and caches them by the exact string, so
 * repeated lookups return the same Locale instance. The cache is guarded by synchronizing on it
 * and is never cleared.
 */
package com.android.inputmethod.latin.utils;

import java.util.HashMap;
import java.util.Locale;

public final class LocaleUtils {
    private static final HashMap<String, Locale> localeCache = new HashMap<>();

    private LocaleUtils() {
    }

    /**
     * Builds a locale from "language[_country[_variant]]", e.g. "en_US". Null gives null.
     */
    public static Locale constructLocaleFromString(final String localeStr) {
        if (localeStr == null) {
            return null;
        }
        synchronized (localeCache) {
            Locale locale = localeCache.get(localeStr);
            if (locale == null) {
                // The limit of 3 keeps any further underscores in the variant, e.g. "a_b_c_d"
                // gives variant "c_d".
                final String[] params = localeStr.split("_", 3);
                if (params.length == 1) {
                    locale = new Locale(params[0]);
                } else if (params.length == 2) {
                    locale = new Locale(params[0], params[1]);
                } else {
                    locale = new Locale(params[0], params[1], params[2]);
                }
                localeCache.put(localeStr, locale);
            }
            return locale;
        }
    }
}
