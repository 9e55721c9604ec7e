/*
 * Tells whether a named feature is on by reading the remote boolean whose key is the feature name.
 */
package com.bralerix.plugin.feature;

import android.content.Context;

import com.bralerix.plugin.config.PluginConfig;

/**
 * Feature switches, read from the plugin's remote config under the feature's name; a feature the
 * config does not name is off.
 */
public class FeatureManager {
    private static final FeatureManager instance = new FeatureManager();

    public static FeatureManager getInstance() {
        return instance;
    }

    public boolean isEnabled(Context context, String feature) {
        // Example: a value of "true" turns the feature on, while "on" or an empty value leaves it
        // off.
        return PluginConfig.getInstance().getBoolean(feature, false);
    }
}
