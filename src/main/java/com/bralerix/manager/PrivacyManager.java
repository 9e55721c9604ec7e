/*
 * One shared instance reads and writes four preference keys; every read defaults to false or 0
 * when the key was never written.
 */
package com.bralerix.manager;

import android.content.Context;

import com.bralerix.utils.PrefUtils;

/**
 * Privacy consent and anonymous mode, kept in the app's preferences.
 */
public class PrivacyManager {
    private static final String KEY_ACCEPTED = "pref_privacy_accepted";
    private static final String KEY_ANONYMOUS = "pref_anonymous_mode";
    private static final String KEY_SHOW_COUNT = "pref_privacy_show_count";
    private static final String KEY_DISMISS_TIME = "pref_privacy_dismiss_time";

    private static final PrivacyManager instance = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return instance;
    }

    public boolean isAnonymousMode(Context context) {
        return PrefUtils.getBoolean(context, KEY_ANONYMOUS, false);
    }

    public boolean isAccepted(Context context) {
        return PrefUtils.getBoolean(context, KEY_ACCEPTED, false);
    }

    public boolean isPrivacyAccepted(Context context) {
        return isAccepted(context);
    }

    public void agree(Context context) {
        // Only ever sets acceptance to true; nothing here clears it.
        PrefUtils.put(context, KEY_ACCEPTED, true);
    }

    public void markShown(Context context) {
        // Read then write, so from no stored count the first call stores 1 and the second 2.
        PrefUtils.put(context, KEY_SHOW_COUNT, PrefUtils.getInt(context, KEY_SHOW_COUNT, 0) + 1);
    }

    public void markDismissed(Context context) {
        // Stores wall-clock time in milliseconds since the epoch.
        PrefUtils.put(context, KEY_DISMISS_TIME, System.currentTimeMillis());
    }
}
