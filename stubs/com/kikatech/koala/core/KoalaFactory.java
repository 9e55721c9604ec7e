// Stand-in for the Koala analytics SDK (not served): one tracker per config.
package com.kikatech.koala.core;

import android.content.Context;

import com.kikatech.koala.Koala;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class KoalaFactory {
    private static final Map<KoalaConfig, Koala> TRACKERS = new ConcurrentHashMap<>();

    private KoalaFactory() {
    }

    public static Koala create(Context context, KoalaConfig config) {
        Koala koala = TRACKERS.get(config);
        if (koala == null) {
            synchronized (TRACKERS) {
                koala = TRACKERS.get(config);
                if (koala == null) {
                    koala = new Koala(context.getApplicationContext(), config);
                    TRACKERS.put(config, koala);
                }
            }
        }
        return koala;
    }
}
