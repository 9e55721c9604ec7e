/*
 * One shared instance keeps the input type of the editor most recently passed to onStartInput;
 * getInputType returns that value until the next call, and 0 before the first one.
 */
package com.bralerix.inputmethod.keyboard.config;

import android.view.inputmethod.EditorInfo;

/**
 * What the editor being typed into asked for, as handed over when input starts.
 */
public final class KeyboardConfig {
    private static final KeyboardConfig instance = new KeyboardConfig();

    private int inputType;

    private KeyboardConfig() {
    }

    public static KeyboardConfig getInstance() {
        return instance;
    }

    /**
     * A null editorInfo counts as input type 0.
     */
    public void onStartInput(EditorInfo editorInfo) {
        inputType = editorInfo == null ? 0 : editorInfo.inputType;
    }

    public int getInputType() {
        return inputType;
    }
}
