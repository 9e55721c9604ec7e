/*
 * Loads the smart reply switch once, when init runs. It defaults to on when the preference was
 * never stored, and isEnabled is false before init.
 */
package com.bralerix.accessibility;

import com.bralerix.application.App;
import com.bralerix.inputmethod.keyboard.settings.SettingsLoader;
import com.bralerix.utils.PrefUtils;

/**
 * Smart reply: reads whether the user keeps it on.
 */
public class SmartReplyService implements SettingsLoader {
    private boolean enabled;

    @Override
    public void init() {
        enabled = PrefUtils.getBoolean(App.getContext(), "pref_smart_reply", true);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
