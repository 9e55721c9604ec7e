/*
 * Keeps one lazily created instance with a map from ad unit id to the latest InterstitialAd. load
 * fills the map and show takes ads out of it, so each loaded ad is shown at most once.
 */
package com.bralerix.ad.loader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bralerix.application.App;

import java.util.HashMap;
import java.util.Map;

/**
 * Preloads AdMob interstitials by unit id and shows them later. A new load for an id replaces the
 * earlier ad.
 */
public class InterstitialAdLoader {
    private static InterstitialAdLoader instance;

    private final Map<String, InterstitialAd> ads = new HashMap<>();

    public static synchronized InterstitialAdLoader getInstance() {
        if (instance == null) {
            instance = new InterstitialAdLoader();
        }
        return instance;
    }

    public InterstitialAd load(String adId) {
        return load(adId, null);
    }

    public InterstitialAd load(String adId, AdListener listener) {
        InterstitialAd interstitialAd = new InterstitialAd(App.getContext());
        interstitialAd.setAdUnitId(adId);
        if (listener != null) {
            interstitialAd.setAdListener(listener);
        }
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Replaces any earlier ad stored for the same id, whether or not it had loaded.
        ads.put(adId, interstitialAd);
        return interstitialAd;
    }

    /**
     * Shows the ad preloaded for adId once it has loaded; a shown ad is dropped.
     */
    public void show(String adId) {
        InterstitialAd interstitialAd = ads.get(adId);
        // An ad that is still loading stays stored, so a later show call can display it once it
        // has loaded.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // Removed before showing, so a second show for the same id finds nothing until the
            // next load.
            ads.remove(adId);
            interstitialAd.show();
        }
    }
}
