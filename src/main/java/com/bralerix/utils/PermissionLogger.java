/*
 * Checks whether a runtime permission is granted and records permission events through EventLogger
 * under the "permission" category. logEvent uses the caller's context and puts the permission
 * last, after the action and label; logPermissionRequest uses the app context and sends "request"
 * as the action, the permission as the label and the rationale last.
 */
package com.bralerix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.bralerix.application.App;
import com.bralerix.inputmethod.analytics.EventLogger;

/**
 * Permission checks and the analytics events of permission requests.
 */
public final class PermissionLogger {

    private PermissionLogger() {
    }

    public static boolean hasPermission(Context context, String permission) {
        // Only a granted result counts; a denied result gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void logEvent(Context context, String permission, String action, String label) {
        EventLogger.logEvent(context, "permission", action, label, permission);
    }

    public static void logPermissionRequest(String permission, String rationale) {
        // Needs no caller context because it takes the app-wide one, so it can be called from code
        // that has no context at hand.
        EventLogger.logEvent(App.getContext(), "permission", "request", permission, rationale);
    }
}
