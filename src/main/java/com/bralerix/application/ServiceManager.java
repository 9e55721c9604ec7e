/*
 * init must run before isNewUser or isUpgrade are read, and both flags stay false if the package
 * info cannot be found.
 */
package com.bralerix.application;

import android.app.Application;
import android.content.pm.PackageManager;

import com.bralerix.utils.PrefUtils;

/**
 * Records the install state at start: a first start (no stored version code) or an upgrade
 * (stored version code differs from the running one).
 */
public class ServiceManager {
    private static final String KEY_VERSION_CODE = "pref_app_version_code";

    private boolean newUser;
    private boolean upgrade;

    public void init(Application application) {
        int current;
        try {
            current = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        int stored = PrefUtils.getInt(application, KEY_VERSION_CODE, -1);
        // A stored -1 means no earlier start: newUser is true and upgrade false. A stored 12 with
        // a current 13 gives upgrade true and writes 13, so the next start sees no upgrade.
        newUser = stored == -1;
        upgrade = !newUser && stored != current;
        // Writing only on a change keeps both flags a one-time signal for each version.
        if (stored != current) {
            PrefUtils.put(application, KEY_VERSION_CODE, current);
        }
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public boolean isNewUser() {
        return newUser;
    }
}
