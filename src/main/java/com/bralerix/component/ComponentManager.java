package com.bralerix.component;

import android.app.Application;

import com.bralerix.inputmethod.keyboard.services.manager.ServiceManager;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceType;

/**
 * Starts the keyboard's component services that load in the background: emoji and TalkBack state.
 */
public class ComponentManager {
    private static final ComponentManager instance = new ComponentManager();

    private boolean initialized;

    public static ComponentManager getInstance() {
        return instance;
    }

    public synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        ServiceManager.getInstance().schedule(ServiceType.SERVICE_EMOJI);
        ServiceManager.getInstance().schedule(ServiceType.SERVICE_TALKBACK);
    }
}
