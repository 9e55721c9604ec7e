/*
 * Turns the ad's two load results into analytics events at level 2, a failure also carrying its
 * error code under "error_code".
 */
package com.bralerix.inputmethod.listener;

import android.os.Bundle;

import com.locker.ads.sdk.AdListener;
import com.bralerix.manager.AnalyticsManager;

/**
 * Logs the load result of the smart locker's ad.
 */
public class AdEventListener implements AdListener {

    @Override
    public void onAdLoaded() {
        AnalyticsManager.getInstance().logEvent("smart_locker_ad_loaded", 2);
    }

    @Override
    public void onAdFailed(int errorCode) {
        Bundle params = new Bundle();
        params.putInt("error_code", errorCode);
        AnalyticsManager.getInstance().logEvent("smart_locker_ad_failed", params, 2);
    }
}
