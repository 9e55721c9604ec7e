/*
 * preload reads the remote int brisalix_model_download_ad. The value 0 loads a rewarded video, 1
 * loads an interstitial, and any other value loads nothing. Each ad object is created once and
 * reused until destroy, and showIfReady shows whichever one has loaded. pause, resume and destroy
 * act only after a valid preload has stored a context.
 */
package com.bralerix.ad.loader;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.kikatech.config.RemoteConfig;
import com.bralerix.utils.Logger;

/**
 * Preloads one ad for the brisalix model download. The remote config picks rewarded video or
 * interstitial.
 */
public class RewardAdManager {
    private static RewardAdManager instance;

    public static synchronized RewardAdManager getInstance() {
        if (instance == null) {
            instance = new RewardAdManager();
        }
        return instance;
    }

    /**
     * Kept until destroy; while either field is non-null, preload does not request that format
     * again.
     */
    private RewardedVideoAd rewardedVideoAd = null;
    private InterstitialAd interstitialAd = null;

    private Context context;
    private int adType;
    private RewardedVideoAdListener rewardListener;
    private AdListener interstitialListener;

    public void preload(Context context,
                        RewardedVideoAdListener rewardListener,
                        AdListener interstitialAdListener) {
        // Any null argument aborts before context or type are stored, so pause, resume and destroy
        // stay no-ops until a valid preload has run.
        if (context == null || rewardListener == null || interstitialAdListener == null) {
            return;
        }
        this.context = context;
        adType = RemoteConfig.getInstance().getInt("brisalix_model_download_ad", 0);

        switch (adType) {
            case 0:
                // The item gate applies the same network, config and throttle rules as any other
                // placement. Because the gate records a time for the key, a second preload within
                // the item's hourInterval is refused.
                if (!AdManager.getInstance().isAdItemEnabled(context, "brisalix_model_download_video")) {
                    return;
                }
                this.rewardListener = rewardListener;
                // A repeat call keeps the first ad and its original listener; the newer listener
                // is only stored in the field.
                if (rewardedVideoAd == null) {
                    Logger.debug("BrisalixViewAd", "loadAd RewardedVideoAd");
                    rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
                    rewardedVideoAd.setRewardedVideoAdListener(this.rewardListener);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    rewardedVideoAd.loadAd(AdManager.getInstance().getAdIdForKey("brisalix_model_download_video"), adRequest);
                }
                break;
            case 1:
                if (!AdManager.getInstance().isAdItemEnabled(context, "brisalix_model_download_interstitial")) {
                    return;
                }
                this.interstitialListener = interstitialAdListener;
                if (interstitialAd == null) {
                    Logger.debug("BrisalixViewAd", "loadAd InterstitialAd");
                    interstitialAd = InterstitialAdLoader.getInstance()
                                    .load(AdManager.getInstance().getAdIdForKey("brisalix_model_download_interstitial"),
                                            this.interstitialListener);
                }
                break;
        }
    }

    public boolean showIfReady() {
        // The rewarded video is checked first, so when both ads are loaded only the video is
        // shown. Returns false when neither ad is ready.
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
            return true;
        }
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    public void resume() {
        if (context == null || rewardedVideoAd == null) {
            return;
        }
        rewardedVideoAd.resume(context);
    }

    public void pause() {
        if (context == null || rewardedVideoAd == null) {
            return;
        }
        rewardedVideoAd.pause(context);
    }

    /**
     * Destroys the rewarded video with the stored context and drops the interstitial reference. It
     * then clears the singleton, so the next getInstance builds a fresh instance. Without a stored
     * context it returns before doing anything.
     */
    public void destroy() {
        if (context == null) {
            return;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(context);
            rewardedVideoAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        instance = null;
    }
}
