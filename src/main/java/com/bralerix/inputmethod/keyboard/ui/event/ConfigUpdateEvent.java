/*
 * An immutable message: type names what changed and data carries an optional payload, which is
 * null when the one-argument constructor is used.
 */
package com.bralerix.inputmethod.keyboard.ui.event;

/**
 * EventBus message telling subscribers that a config or a keyboard function changed.
 */
public class ConfigUpdateEvent {
    public enum Type {
        FEATURE_CONFIG_UPDATED, FUNCTION_SUGGESTED_WORD_DELETED
    }

    public final Type type;
    public final Object data;

    public ConfigUpdateEvent(Type type) {
        this(type, null);
    }

    public ConfigUpdateEvent(Type type, Object data) {
        this.type = type;
        this.data = data;
    }
}
