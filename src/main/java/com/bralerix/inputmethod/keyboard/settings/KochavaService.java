/*
 * A one-time startup event guarded by a boolean preference: once the flag is set, init returns at
 * once.
 */
package com.bralerix.inputmethod.keyboard.settings;

import com.bralerix.application.App;
import com.bralerix.inputmethod.analytics.EventLogger;
import com.bralerix.utils.PrefUtils;

/**
 * Install attribution: sends the install event with the stored install referrer, once.
 */
public class KochavaService implements SettingsLoader {
    private static final String KEY_SENT = "pref_install_attribution_sent";

    @Override
    public void init() {
        if (PrefUtils.getBoolean(App.getContext(), KEY_SENT)) {
            return;
        }
        EventLogger.logEvent(App.getContext(), "attribution", "install", "referrer",
                PrefUtils.getString(App.getContext(), "pref_install_referrer", ""));
        // Set after logging, so if logEvent throws the flag stays unset and the next init tries
        // again.
        PrefUtils.putBoolean(App.getContext(), KEY_SENT, true);
    }
}
