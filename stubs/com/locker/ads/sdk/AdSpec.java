// Stand-in for the smart locker ad SDK (not served): what the locker should load.
package com.locker.ads.sdk;

public final class AdSpec {
    final String unitId;
    final AdListener listener;

    private AdSpec(String unitId, AdListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public static final class AdSpecBuilder {
        private String unitId;
        private AdListener listener;

        public AdSpecBuilder setUnitId(String unitId) {
            this.unitId = unitId;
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
            return new AdSpec(unitId, listener);
        }
    }
}
