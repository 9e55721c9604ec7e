/*
 * Every overload ends in send, which adds the label to the parameter Bundle and passes the joined
 * event name to the tracker for the given context. Only logEventNow asks the tracker to send at
 * once; the others pass false. logAction marks its event with type action, and the overload with
 * an extra object stores that object's text under extra.
 */
package com.bralerix.inputmethod.analytics;

import android.content.Context;
import android.os.Bundle;

import com.bralerix.event.EventParams;
import com.bralerix.inputmethod.keyboard.services.analytics.AnalyticsHolder;

/**
 * Sends the app's events, named category_action with the label as a parameter, through the
 * analytics tracker.
 */
public final class EventLogger {

    private EventLogger() {
    }

    public static void logEvent(Context context, String category, String action, String label) {
        send(context, category, action, label, new Bundle(), false);
    }

    public static void logEvent(Context context, String category, String action, String label,
                                EventParams.Builder params) {
        // build gives a fresh Bundle, so adding the label in send does not change the caller's
        // builder.
        send(context, category, action, label, params.build(), false);
    }

    /**
     * The extra object is sent as its text.
     */
    public static void logEvent(Context context, String category, String action, String label, Object extra) {
        Bundle params = new Bundle();
        // String.valueOf turns a null extra into the text null instead of failing.
        params.putString("extra", String.valueOf(extra));
        send(context, category, action, label, params, false);
    }

    public static void logEventWithParams(Context context, String category, String action, String label,
                                          EventParams.Builder params) {
        logEvent(context, category, action, label, params);
    }

    public static void logEventNow(Context context, String category, String action, String label) {
        send(context, category, action, label, new Bundle(), true);
    }

    public static void logAction(Context context, String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("type", "action");
        send(context, category, action, label, params, false);
    }

    private static void send(Context context, String category, String action, String label, Bundle params,
                             boolean now) {
        // The label is written last, so it replaces any label key already among the parameters.
        params.putString("label", label);
        // Example: category keyboard and action open give the event name keyboard_open.
        AnalyticsHolder.getTrackerFor(context).logEvent(category + "_" + action, params, now);
    }
}
