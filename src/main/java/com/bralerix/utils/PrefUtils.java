/*
 * Thin static wrappers over the default SharedPreferences, with overloaded getters that supply
 * fixed defaults and put overloads picked by the value's type. Every write opens its own editor
 * and applies it, so writes are saved in the background while later reads in the same process
 * already see the new value. The putX and hasKey methods are aliases of the overloads.
 */
package com.bralerix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences, the same file KeyboardSettings reads.
 */
public final class PrefUtils {

    private PrefUtils() {
    }

    /**
     * Every call asks for the default preferences again rather than holding them in a field, so no
     * context is kept by the class.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * True also when the stored value is of another type than the caller expects; a get with the
     * wrong type can then throw.
     */
    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static boolean hasKey(Context context, String key) {
        return contains(context, key);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string, not null.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0, so a stored 0 and an absent key cannot be told apart; use
        // contains for that.
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key) {
        // A missing key reads as 0L.
        return prefs(context).getLong(key, 0L);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return prefs(context).getFloat(key, defValue);
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /**
     * Each put runs its own editor with apply, so several puts are separate writes rather than one
     * batch.
     */
    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * The overload is chosen by the static type of value: an int literal lands here and is stored
     * as an int, so reading it back with getLong would not match its type.
     */
    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void put(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        put(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    /**
     * Removing an absent key does nothing.
     */
    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
