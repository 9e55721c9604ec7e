/*
 * NativeAdView reports shows and clicks here, and AdCallback forwards opens.
 */
package com.bralerix.ad.listener;

/**
 * Events of an ad shown in a NativeAdView, each tagged with the ad's id.
 */
public interface AdListener {
    void onAdOpened(String adId);

    void onAdClicked(String adId);

    void onAdShown(String adId);
}
