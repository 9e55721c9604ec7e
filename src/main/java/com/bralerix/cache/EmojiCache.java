/*
 * One shared map guarded by the instance lock, so each call is atomic, but a get followed by a put
 * is not.
 */
package com.bralerix.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory store of packs by name. ModelDownloadService keeps a pack here while it is being
 * fetched, so a second tap on the same model starts nothing.
 */
public class EmojiCache {
    private static final EmojiCache instance = new EmojiCache();
    private final Map<String, Object> entries = new HashMap<>();

    public static EmojiCache getInstance() {
        return instance;
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public synchronized Object getCached(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, Object value) {
        entries.put(key, value);
    }

    public synchronized void remove(String key) {
        entries.remove(key);
    }
}
