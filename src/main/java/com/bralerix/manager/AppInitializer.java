/*
 * A static entry point that, on each call, prepares SubtypeLocaleUtils with the application
 * context, adds extra subtype names from its resources, and refreshes the voice-enabled setting,
 * in that order.
 */
package com.bralerix.manager;

import android.content.Context;

import com.android.inputmethod.latin.utils.SubtypeLocaleUtils;
import com.bralerix.application.App;
import com.bralerix.inputmethod.keyboard.settings.KeyboardSettings;

/**
 * Main-process start work that needs no service: locale names and voice input availability.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init() {
        Context context = App.getAppContext();
        SubtypeLocaleUtils.initialize(context);
        SubtypeLocaleUtils.putExtraSubtypeNames(context.getResources());
        KeyboardSettings.refreshVoiceEnabled();
    }
}
