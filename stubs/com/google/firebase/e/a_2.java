// Stand-in for Firebase Remote Config (not served, no server): a key/value store. b(key) gives
// the value set for the key, or "" when nobody set one, as the real client does for a missing key.
package com.google.firebase.e;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static a_2 getInstance() {
        return INSTANCE;
    }

    public void setValue(String key, String value) {
        values.put(key, value);
    }

    public String b(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
