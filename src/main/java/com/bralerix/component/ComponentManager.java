/*
 * init is guarded so that repeated calls start the components only once. The flag is set before
 * the work, so a failure partway through does not cause a retry.
 */
package com.bralerix.component;

import android.app.Application;

import com.bralerix.ad.loader.SmartLockerAdManager;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceManager;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceType;

/**
 * Starts the app's components: the smart locker's ads, which follow config updates (so it starts
 * before the plugin config loads), and the services that load emoji and TalkBack state.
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
        // Called only to create the singleton at this point in start-up.
        SmartLockerAdManager.getInstance();
        ServiceManager.getInstance().schedule(ServiceType.SERVICE_EMOJI);
        ServiceManager.getInstance().schedule(ServiceType.SERVICE_TALKBACK);
    }
}
