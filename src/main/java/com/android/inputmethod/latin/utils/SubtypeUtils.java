/*
 * Builds one subtype string from an array, in the ";"-joined form that SubtypeManager also splits
 * when reading enabled languages.
 */
package com.android.inputmethod.latin.utils;

import android.text.TextUtils;

import java.util.ArrayList;

public final class SubtypeUtils {
    private SubtypeUtils() {
    }

    /**
     * Joins "locale:layout[:extra]" subtype entries into the ";"-separated preference form,
     * skipping empty ones.
     */
    public static String encodeSubtypes(final String[] subtypes) {
        final ArrayList<String> parts = new ArrayList<>();
        for (String subtype : subtypes) {
            if (!TextUtils.isEmpty(subtype)) {
                parts.add(subtype.trim());
            }
        }
        // For example, {"en_US:qwerty", null, " hi:hindi"} gives "en_US:qwerty;hi:hindi".
        return TextUtils.join(";", parts);
    }
}
