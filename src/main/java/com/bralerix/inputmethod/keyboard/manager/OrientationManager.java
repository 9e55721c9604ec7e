/*
 * One shared instance reads the orientation from the application context's current configuration
 * on every call and caches nothing, so the answer follows configuration changes as the resources
 * see them.
 */
package com.bralerix.inputmethod.keyboard.manager;

import com.bralerix.application.App;

public final class OrientationManager {
    private static final OrientationManager instance = new OrientationManager();

    private OrientationManager() {
    }

    public static OrientationManager getInstance() {
        return instance;
    }

    /**
     * One of the Configuration.ORIENTATION_ values, as the app's resources see it now.
     */
    public int getOrientation() {
        return App.getAppContext().getResources().getConfiguration().orientation;
    }
}
