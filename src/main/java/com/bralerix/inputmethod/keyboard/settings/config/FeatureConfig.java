/*
 * getInstance ignores its context and always returns the one shared instance; isEnabled asks
 * PluginConfig for the named boolean, defaulting to false, on every call, so nothing is cached
 * here.
 */
package com.bralerix.inputmethod.keyboard.settings.config;

import android.content.Context;

import com.bralerix.plugin.config.PluginConfig;

/**
 * Keyboard feature switches, served by the remote plugin config. A feature is off until the
 * config turns it on.
 */
public final class FeatureConfig {
    private static final FeatureConfig instance = new FeatureConfig();

    private FeatureConfig() {
    }

    public static FeatureConfig getInstance(Context context) {
        return instance;
    }

    public boolean isEnabled(String feature) {
        return PluginConfig.getInstance().getBoolean(feature, false);
    }
}
