// Stand-in for the Koala analytics SDK (not served): keeps its config and records the events it
// is given in memory; nothing is uploaded.
package com.kikatech.koala;

import android.content.Context;
import android.os.Bundle;

import com.kikatech.koala.core.KoalaConfig;
import com.kikatech.koala.core.KoalaExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Koala {
    private final KoalaConfig config;
    private final List<Bundle> events = new CopyOnWriteArrayList<>();

    public Koala(final Context context, KoalaConfig config) {
        this.config = config;
        final AdvertisingIdProvider provider = config.getAdvertisingIdProvider();
        if (provider != null) {
            KoalaExecutor.execute(config.getThreadMode(), new Runnable() {
                @Override
                public void run() {
                    provider.getAdvertisingId(context);
                }
            });
        }
    }

    public static KoalaConfig createConfig(KoalaExecutor.ThreadMode mode, Bundle config, AdvertisingIdProvider provider) {
        return new KoalaConfig(mode, config, provider);
    }

    /**
     * Records one event; realtime marks events the app wants sent without batching.
     */
    public void logEvent(String name, Bundle params, boolean realtime) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("event", name);
        event.putBoolean("realtime", realtime);
        events.add(event);
    }

    public List<Bundle> getEvents() {
        return events;
    }

    public KoalaConfig getConfig() {
        return config;
    }
}
