// Stand-in for the smart locker ad SDK (not served): what the locker should load.
package com.locker.ads.sdk;

public final class AdSpec {
    final AdListener listener;

    private AdSpec(AdListener listener) {
        this.listener = listener;
    }

    public static final class AdSpecBuilder {
        private AdListener listener;

        public AdSpecBuilder setUnitId(String unitId) {
            return this;
        }

        public AdSpecBuilder setListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdSpecBuilder setTestMode(boolean testMode) {
            return this;
        }

        public AdSpec build() {
            return new AdSpec(listener);
        }
    }
}
