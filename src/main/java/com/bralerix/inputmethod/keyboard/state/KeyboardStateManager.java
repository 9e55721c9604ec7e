/*
 * One shared instance answers from live state on each call: the orientation from the app context's
 * configuration and fullscreen mode from the running LatinIME.
 */
package com.bralerix.inputmethod.keyboard.state;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.application.App;

/**
 * Reports how the keyboard is shown: its mode is the screen orientation (2 = landscape) and its
 * state is 2 while the input method runs fullscreen, 1 otherwise.
 */
public class KeyboardStateManager {
    private static final KeyboardStateManager INSTANCE = new KeyboardStateManager();

    public static KeyboardStateManager getInstance() {
        return INSTANCE;
    }

    public int getKeyboardMode() {
        return App.getContext().getResources().getConfiguration().orientation;
    }

    public int getState() {
        LatinIME ime = LatinIME.getInstance();
        // A null LatinIME instance counts as not fullscreen, so the state is then 1.
        return ime != null && ime.isFullscreenMode() ? 2 : 1;
    }
}
