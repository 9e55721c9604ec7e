/*
 * Only init must be written; load and release default to doing nothing, so a loader that only
 * overrides init does all its start work there.
 */
package com.bralerix.inputmethod.keyboard.settings;

/**
 * A service that ServiceManager creates once, on its thread type: initialize() runs init() then
 * load(); release() runs 10 s after creation to drop what was only needed at start.
 */
public interface SettingsLoader {

    enum ThreadType {
        MAIN_THREAD, WORK_THREAD
    }

    void init();

    default void load() {
    }

    default void release() {
    }

    default void initialize() {
        init();
        load();
    }
}
