/*
 * init only switches error reporting on through ErrorReporter; this class never switches it off.
 */
package com.bralerix.inputmethod.keyboard.settings;

import com.bralerix.utils.ErrorReporter;

/**
 * Crash reporting; scheduled only outside anonymous mode.
 */
public class FabricService implements SettingsLoader {

    @Override
    public void init() {
        ErrorReporter.setEnabled(true);
    }
}
