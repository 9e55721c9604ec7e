// Stand-in for the smart locker ad SDK (not served): no ad is ever filled, so a load reports
// failure to the spec's listener on the main looper; there is nothing to release.
package com.locker.ads.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdSdk {
    private AdSdk() {
    }

    public static void loadAd(Context context, final AdSpec spec) {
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
    }
}
