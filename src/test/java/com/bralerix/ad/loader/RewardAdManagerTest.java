/*
 * Checks which ad the reward ad manager preloads for the model download, chosen by the remote
 * value brisalix_model_download_ad. A value of 0 loads a rewarded video, 1 loads an interstitial,
 * and other values load nothing. Nothing loads either when the matching ad key is off. Loads fail
 * with error code 3 under the test runner, and one recorder listening to both ad kinds collects
 * the failures. The manager is a singleton, so teardown destroys it to give the next test a fresh
 * one.
 */
package com.bralerix.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bralerix.application.App;
import com.bralerix.menu.view.MenuViewTest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.kikatech.config.RemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardAdManagerTest {
    private final Recorder recorder = new Recorder();
    private Context context;

    @Before
    public void setUp() {
        context = App.getContext();
        // Both download ad keys are enabled for every test. One test later narrows this to the
        // interstitial key alone.
        MenuViewTest.enableAds("brisalix_model_download_video", "brisalix_model_download_interstitial");
    }

    @After
    public void tearDown() {
        RewardAdManager.getInstance().destroy();
    }

    @Test
    public void zeroLoadsTheRewardedVideoOnceAndNothingIsReady() {
        RewardAdManager manager = preload("0");
        // A second preload on the same manager adds no event, so the video is loaded only once.
        manager.preload(context, recorder, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[video failed 3]", recorder.events.toString());
        // After a failed load nothing is ready, so showIfReady reports false.
        assertFalse(manager.showIfReady());

        manager.destroy();
        // destroy drops the singleton, so the next getInstance builds a new manager.
        assertNotSame(manager, RewardAdManager.getInstance());
    }

    @Test
    public void oneLoadsTheInterstitial() {
        preload("1");
        assertEquals("[interstitial failed 3]", recorder.events.toString());
    }

    @Test
    public void otherValuesOrADisabledKeyLoadNothing() {
        preload("2");
        // With only the interstitial key enabled, value 0 asks for the video, whose key is now
        // off, so nothing loads.
        MenuViewTest.enableAds("brisalix_model_download_interstitial");
        preload("0");
        assertEquals("[]", recorder.events.toString());
    }

    private RewardAdManager preload(String adType) {
        RemoteConfig.getInstance().setValue("brisalix_model_download_ad", adType);
        RewardAdManager manager = RewardAdManager.getInstance();
        manager.preload(context, recorder, recorder);
        // Load results arrive through the main looper, so it is idled before the events are read.
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    /**
     * One object serves as both the interstitial listener and the rewarded video listener, and
     * writes failures to a single list.
     */
    private static class Recorder extends AdListener implements RewardedVideoAdListener {
        /**
         * Events are kept in arrival order, so the list's toString form can be compared whole.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdFailedToLoad(int errorCode) {
            events.add("interstitial failed " + errorCode);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            events.add("video failed " + errorCode);
        }

        @Override
        public void onRewarded(RewardItem reward) {
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
        }

        @Override
        public void onRewardedVideoAdLoaded() {
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoCompleted() {
        }
    }
}
