/*
 * Asks the accessibility service afresh on every call. Accessibility and touch exploration must
 * both be on, and a missing service counts as inactive. Unlike TalkbackService, nothing is cached.
 */
package com.bralerix.accessibility.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.bralerix.application.App;

public final class AccessibilityUtils {
    private AccessibilityUtils() {
    }

    /**
     * True while a spoken-feedback service with touch exploration (e.g. TalkBack) runs.
     */
    public static boolean isAccessibilityActive() {
        final AccessibilityManager manager = (AccessibilityManager) App.getAppContext()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }
}
