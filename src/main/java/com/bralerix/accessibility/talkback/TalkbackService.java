/*
 * Reads the touch-exploration state when init runs, then keeps it current through a system
 * listener. isTouchExplorationEnabled answers from the cached field, and it is false before init.
 */
package com.bralerix.accessibility.talkback;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.bralerix.application.App;
import com.bralerix.inputmethod.keyboard.settings.SettingsLoader;

/**
 * Tracks whether touch exploration (TalkBack) is on, following the system's changes.
 */
public class TalkbackService implements SettingsLoader {
    /**
     * Volatile so a value written by the listener is seen by readers on other threads.
     */
    private volatile boolean touchExploration;

    @Override
    public void init() {
        AccessibilityManager am = (AccessibilityManager) App.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        touchExploration = am.isTouchExplorationEnabled();
        am.addTouchExplorationStateChangeListener(new AccessibilityManager.TouchExplorationStateChangeListener() {
            @Override
            public void onTouchExplorationStateChanged(boolean enabled) {
                touchExploration = enabled;
            }
        });
    }

    public boolean isTouchExplorationEnabled() {
        return touchExploration;
    }
}
