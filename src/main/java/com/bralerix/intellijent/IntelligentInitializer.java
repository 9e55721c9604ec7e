/*
 * init ignores its application argument and only asks ServiceManager to schedule the
 * SERVICE_SMART_REPLY service; when it runs is up to ServiceManager.
 */
package com.bralerix.intellijent;

import android.app.Application;

import com.bralerix.inputmethod.keyboard.services.manager.ServiceManager;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceType;

/**
 * Starts the smart-reply service.
 */
public final class IntelligentInitializer {

    private IntelligentInitializer() {
    }

    public static void init(Application application) {
        ServiceManager.getInstance().schedule(ServiceType.SERVICE_SMART_REPLY);
    }
}
