// Stand-in for Firebase Remote Config (not served, no server): a key/value store. getString(key) gives
// the value set for the key, or "" when nobody set one, as the real client does for a missing key.
package com.google.firebase.remoteconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Not part of Firebase's API, which takes values from defaults or fetches; this stub sets them
     * directly.
     */
    public void setValue(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
