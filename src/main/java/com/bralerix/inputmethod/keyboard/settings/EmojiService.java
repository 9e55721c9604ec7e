/*
 * init fetches the emoji style from the settings service and drops the result, so the work
 * getEmojiStyle does happens once during startup.
 */
package com.bralerix.inputmethod.keyboard.settings;

import com.bralerix.inputmethod.keyboard.services.manager.ServiceManager;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceType;

/**
 * Resolves the emoji style and its package context off the main thread, so the emoji panel finds
 * them ready.
 */
public class EmojiService implements SettingsLoader {

    @Override
    public void init() {
        KeyboardSettings settings = ServiceManager.getService(ServiceType.SERVICE_SETTING);
        settings.getEmojiStyle();
    }
}
