/*
 * Records when the app went to the background and logs the matching lifecycle event.
 */
package com.bralerix.utils;

import android.app.Application;

import com.bralerix.inputmethod.analytics.EventLogger;

/**
 * Runs when the app's last visible activity stops: stamps the time and sends the analytics event
 * at once, since the process may be killed while in the background.
 */
public final class AppBackgroundHandler {

    private AppBackgroundHandler() {
    }

    public static void onAppBackground(Application application) {
        // Wall-clock milliseconds, stamped before logging, so the time is kept even if sending the
        // event throws.
        PrefUtils.putLong(application, "pref_app_background_time", System.currentTimeMillis());
        EventLogger.logEventNow(application, "app", "background", "lifecycle");
    }
}
