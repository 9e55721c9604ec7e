// Stand-in for the smart locker ad SDK (not served): it keeps the spec it was asked to load until
// released; no ad is ever filled, so a load reports failure to the spec's listener on the main
// looper.
package com.locker.ads.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdSdk {
    private static AdSpec current;

    private AdSdk() {
    }

    public static void loadAd(Context context, final AdSpec spec) {
        current = spec;
        if (spec.listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                spec.listener.onAdFailed(3);
            }
        });
    }

    public static void release(Context context) {
        current = null;
    }

    /** The unit the locker currently serves, or null once released. */
    public static String getLoadedUnitId() {
        return current == null ? null : current.unitId;
    }
}
