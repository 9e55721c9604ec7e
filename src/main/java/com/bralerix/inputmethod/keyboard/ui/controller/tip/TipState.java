/*
 * Static-only holder that cannot be instantiated; tips read and write lastShowTime on it directly.
 */
package com.bralerix.inputmethod.keyboard.ui.controller.tip;

/**
 * State shared by the keyboard tips.
 */
public final class TipState {
    /**
     * When a tip was last shown, in ms; 0 when none counts as shown.
     */
    public static long lastShowTime;

    private TipState() {
    }
}
