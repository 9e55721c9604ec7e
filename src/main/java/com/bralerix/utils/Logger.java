/*
 * Sends debug and info lines to logcat; the no-tag methods use the fixed tag, the others the given
 * one, and debug and log are aliases of d and an info write.
 */
package com.bralerix.utils;

import android.util.Log;

/**
 * Writes the app's log lines to logcat under one tag, or under the caller's tag.
 */
public final class Logger {
    private static final String TAG = "IME";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Same as d(msg): a debug line under the fixed tag.
     */
    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * Unlike d, writes at info level under the fixed tag.
     */
    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
