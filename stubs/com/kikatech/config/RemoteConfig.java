// Stand-in for the remote config client (no server): a key/value store. A key nobody set gives
// the caller's default.
package com.kikatech.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setValue(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key, String defValue) {
        String value = values.get(key);
        return value == null ? defValue : value;
    }

    public int getInt(String key, int defValue) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(defValue)).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
