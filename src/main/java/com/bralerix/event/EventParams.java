/*
 * Builder collects string pairs into one Bundle; build hands out a copy, so the same builder can
 * keep adding without changing Bundles already built.
 */
package com.bralerix.event;

import android.os.Bundle;

/**
 * Builds the string parameters of an analytics event.
 */
public final class EventParams {

    private EventParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final Bundle values = new Bundle();

        public Builder put(String key, String value) {
            values.putString(key, value);
            return this;
        }

        public Bundle build() {
            return new Bundle(values);
        }
    }
}
