/*
 * NativeAdView implements this inline to bind a loaded ad, show its failed holder and forward
 * opens.
 */
package com.bralerix.ad;

import com.google.android.gms.ads.formats.NativeAd;

/**
 * Hears the outcome of AdManager.loadNativeAd; each call carries the requested ad unit id.
 */
public interface NativeAdCallback {
    void onAdLoaded(String adUnitId, NativeAd ad);

    void onAdFailed(String adUnitId);

    void onAdOpened(String adUnitId);
}
