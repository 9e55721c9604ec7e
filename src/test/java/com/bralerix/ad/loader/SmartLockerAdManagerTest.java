package com.bralerix.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.bralerix.application.App;
import com.bralerix.inputmethod.keyboard.services.analytics.AnalyticsHolder;
import com.bralerix.inputmethod.keyboard.ui.event.ConfigUpdateEvent;
import com.kikatech.config.RemoteConfig;
import com.locker.ads.sdk.AdSdk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartLockerAdManagerTest {
    private static final String UNIT = "YOUR_ADMOB_UNIT_ID_SMART_LOCKER";

    @Test
    public void configUpdateAfterStartLoadsTheLockerAdWhichReportsItsFailure() {
        applyRemote("1");
        assertEquals(UNIT, AdSdk.getLoadedUnitId());
        shadowOf(Looper.getMainLooper()).idle();
        List<Bundle> events = AnalyticsHolder.getTrackerFor(App.getContext()).getEvents();
        assertEquals("smart_locker_ad_failed", events.get(events.size() - 1).getString("event"));
    }

    @Test
    public void onlyZeroReleasesAndReloadReleases() {
        applyRemote("0");
        assertNull(AdSdk.getLoadedUnitId());
        applyRemote("7");
        assertEquals(UNIT, AdSdk.getLoadedUnitId());
        SmartLockerAdManager.getInstance().reload();
        assertNull(AdSdk.getLoadedUnitId());
    }

    private static void applyRemote(String value) {
        RemoteConfig.getInstance().setValue("smart_locker_config", value);
        EventBus.getDefault().post(new ConfigUpdateEvent(ConfigUpdateEvent.Type.FEATURE_CONFIG_UPDATED));
    }
}
