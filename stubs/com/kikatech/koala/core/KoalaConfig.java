// Stand-in for the Koala analytics SDK (not served): the tracker's settings.
package com.kikatech.koala.core;

import android.os.Bundle;

import com.kikatech.koala.AdvertisingIdProvider;

public class KoalaConfig {
    private final KoalaExecutor.ThreadMode threadMode;
    private final Bundle values;
    private final AdvertisingIdProvider advertisingIdProvider;

    public KoalaConfig(KoalaExecutor.ThreadMode threadMode, Bundle values, AdvertisingIdProvider provider) {
        this.threadMode = threadMode;
        this.values = values;
        this.advertisingIdProvider = provider;
    }

    public KoalaExecutor.ThreadMode getThreadMode() {
        return threadMode;
    }

    public Bundle getValues() {
        return values;
    }

    public AdvertisingIdProvider getAdvertisingIdProvider() {
        return advertisingIdProvider;
    }
}
