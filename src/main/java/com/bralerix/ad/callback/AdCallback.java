/*
 * Keeps the ad id fixed for its whole life, while the listener can be replaced at any time.
 * onAdOpened reads the listener only when it fires, and does nothing if the listener is null.
 */
package com.bralerix.ad.callback;

import com.bralerix.ad.listener.AdListener;

/**
 * Goes with one loaded ad: it carries the ad's id and hands the opens that the ad network reports
 * to the ad's loader on to the view the ad is bound into later (for example the ad popup).
 */
public class AdCallback {
    private final String adId;
    private AdListener listener;

    public AdCallback(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void onAdOpened() {
        if (listener != null) {
            listener.onAdOpened(adId);
        }
    }
}
