/*
 * One shared instance holds the Keyboard built by the last loadKeyboard call; the nested Keyboard
 * only records the EditorInfo it was made for.
 */
package com.bralerix.inputmethod.keyboard.manager;

import android.view.inputmethod.EditorInfo;

/**
 * Keeps the keyboard loaded for the current editor.
 */
public final class KeyboardSwitcher {
    private static final KeyboardSwitcher instance = new KeyboardSwitcher();

    private Keyboard keyboard;

    private KeyboardSwitcher() {
    }

    public static KeyboardSwitcher getInstance() {
        return instance;
    }

    /**
     * Null until a keyboard has been loaded.
     */
    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void loadKeyboard(EditorInfo editorInfo) {
        // Each call builds a new Keyboard, even for the same editor, and a null editorInfo is
        // stored as it is.
        keyboard = new Keyboard(editorInfo);
    }

    /**
     * The keyboard loaded for an editor.
     */
    public static final class Keyboard {
        public final EditorInfo editorInfo;

        Keyboard(EditorInfo editorInfo) {
            this.editorInfo = editorInfo;
        }
    }
}
