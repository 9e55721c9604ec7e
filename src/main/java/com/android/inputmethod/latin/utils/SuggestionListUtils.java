/*
 * Static factories that let callers create generic collections without repeating the type
 * arguments. Each call returns a new, empty collection.
 */
package com.android.inputmethod.latin.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Typed collection factories.
 */
public final class SuggestionListUtils {
    private SuggestionListUtils() {
    }

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<>();
    }

    public static <E> ArrayList<E> newArrayList(final int initialCapacity) {
        // A negative capacity makes ArrayList throw IllegalArgumentException.
        return new ArrayList<>(initialCapacity);
    }

    public static <E> ArrayList<E> newEntryList() {
        return new ArrayList<>();
    }

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<>();
    }
}
