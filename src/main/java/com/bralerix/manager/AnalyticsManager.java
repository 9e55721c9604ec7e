/*
 * All overloads end in logEvent(String, Bundle, int); logEventWithParams and recordEvent are plain
 * aliases.
 */
package com.bralerix.manager;

import android.os.Bundle;

import com.bralerix.application.App;
import com.bralerix.inputmethod.keyboard.services.analytics.AnalyticsHolder;

/**
 * Sends named events with an importance level through the analytics tracker.
 */
public class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void logEvent(String name, int level) {
        logEvent(name, new Bundle(), level);
    }

    public void logEvent(String name, Bundle params, int level) {
        // A copy, so adding "level" never changes the caller's bundle; a null params sends only
        // the level.
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        // Overwrites any "level" key the caller put in params, e.g. a params level of 5 is sent as
        // the argument level instead.
        event.putInt("level", level);
        AnalyticsHolder.getTrackerFor(App.getContext()).logEvent(name, event, false);
    }

    public void logEventWithParams(String name, Bundle params, int level) {
        logEvent(name, params, level);
    }

    public void recordEvent(String name, int level) {
        logEvent(name, level);
    }
}
