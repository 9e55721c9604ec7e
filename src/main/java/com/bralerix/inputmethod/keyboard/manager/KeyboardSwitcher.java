package com.bralerix.inputmethod.keyboard.manager;

import android.view.inputmethod.EditorInfo;

import com.emoji.inputmethod.desi.dev.R;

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
        keyboard = new Keyboard(R.xml.kbd_qwerty, editorInfo);
    }

    /**
     * A keyboard layout and the editor it was loaded for.
     */
    public static final class Keyboard {
        public final int layoutId;
        public final EditorInfo editorInfo;

        Keyboard(int layoutId, EditorInfo editorInfo) {
            this.layoutId = layoutId;
            this.editorInfo = editorInfo;
        }
    }
}
