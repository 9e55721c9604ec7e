package com.bralerix.manager;

import android.content.Context;

import com.android.inputmethod.latin.utils.SubtypeLocaleUtils;
import com.bralerix.ad.loader.SmartLockerAdManager;
import com.bralerix.application.App;
import com.bralerix.inputmethod.keyboard.settings.KeyboardSettings;

/**
 * Main-process start work that needs no service: locale names, voice input availability and the
 * smart locker's ads.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init() {
        Context context = App.getAppContext();
        SubtypeLocaleUtils.initialize(context);
        SubtypeLocaleUtils.putExtraSubtypeNames(context.getResources());
        KeyboardSettings.refreshVoiceEnabled();
        SmartLockerAdManager.getInstance();
    }
}
