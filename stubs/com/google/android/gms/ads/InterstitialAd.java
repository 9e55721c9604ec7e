// Stand-in for the AdMob SDK (play-services-ads, not served): interstitial ad. A load reports
// failure to its listener; it is never loaded, so show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.reportNoFill(listener);
    }

    /**
     * Always false in this stub; AdMob returns true once a load has succeeded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
