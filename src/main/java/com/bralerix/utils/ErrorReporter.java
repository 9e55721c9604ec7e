/*
 * Static error sink. Every report goes to logcat, and while enabled it also becomes an analytics
 * event carrying the error's class name, whether it was fatal, and its message.
 */
package com.bralerix.utils;

import android.util.Log;

import com.bralerix.application.App;
import com.bralerix.inputmethod.analytics.EventLogger;

/**
 * Logs caught errors. Once crash reporting is enabled (FabricService, started only outside
 * anonymous mode), each error is also sent as an analytics event.
 */
public final class ErrorReporter {
    /**
     * Volatile, so a change made on one thread is seen by reports on any other.
     */
    private static volatile boolean enabled;

    private ErrorReporter() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void report(Throwable t) {
        // Reports count as caught unless the caller says fatal.
        report(t, false);
    }

    public static void report(Throwable t, boolean fatal) {
        Log.e("ErrorReporter", fatal ? "fatal" : "caught", t);
        if (enabled) {
            // String.valueOf writes a missing message as the text "null".
            EventLogger.logEvent(App.getContext(), "error", t.getClass().getName(),
                    fatal ? "fatal" : "caught", String.valueOf(t.getMessage()));
        }
    }
}
