/*
 * Process-wide wrapper around the remote config instance. init must run before values are read;
 * until then getBoolean returns the given default. loadConfig only posts a feature-config-updated
 * event on the default bus, so subscribers read values again through getBoolean.
 */
package com.bralerix.plugin.config;

import android.app.Application;
import android.text.TextUtils;

import com.bralerix.inputmethod.keyboard.ui.event.ConfigUpdateEvent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * Feature switches from remote config. loadConfig tells subscribers to re-read them.
 */
public class PluginConfig {
    private static final PluginConfig instance = new PluginConfig();

    private FirebaseRemoteConfig remoteConfig;

    public static PluginConfig getInstance() {
        return instance;
    }

    public void init(Application application) {
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public void loadConfig() {
        EventBus.getDefault().post(new ConfigUpdateEvent(ConfigUpdateEvent.Type.FEATURE_CONFIG_UPDATED));
    }

    /**
     * Null before init.
     */
    public FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = remoteConfig == null ? null : remoteConfig.getString(key);
        // An empty or missing value gives the default. Otherwise the trimmed text is parsed
        // case-insensitively: " TRUE " gives true, while "yes" or "1" give false rather than the
        // default.
        return TextUtils.isEmpty(value) ? defValue : Boolean.parseBoolean(value.trim());
    }
}
