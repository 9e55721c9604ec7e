/*
 * Checks that the smart locker ad manager reacts to a feature config update event by reading
 * smart_locker_config. A value of 0 makes it release instead of load, and other values, 1 and 7
 * here, load the locker ad. Each load is counted through the analytics event that reports a locker
 * ad failure.
 */
package com.bralerix.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.bralerix.application.App;
import com.bralerix.inputmethod.keyboard.services.analytics.AnalyticsHolder;
import com.bralerix.inputmethod.keyboard.ui.event.ConfigUpdateEvent;
import com.kikatech.config.RemoteConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartLockerAdManagerTest {

    @Test
    public void configUpdateAfterStartLoadsTheLockerAdWhichReportsItsFailure() {
        // Counts are compared against a baseline, because analytics events pile up across tests.
        long before = lockerFailures();
        applyRemote("1");
        assertEquals(before + 1, lockerFailures());
    }

    @Test
    public void zeroAndReloadReleaseWhileOtherValuesLoad() {
        long before = lockerFailures();
        applyRemote("0");
        // A reload after a 0 config also loads nothing.
        SmartLockerAdManager.getInstance().reload();
        assertEquals(before, lockerFailures());
        applyRemote("7");
        assertEquals(before + 1, lockerFailures());
    }

    private static void applyRemote(String value) {
        // The remote value is set first. Then a feature update is posted on the default EventBus,
        // which is how the manager learns of it.
        RemoteConfig.getInstance().setValue("smart_locker_config", value);
        EventBus.getDefault().post(new ConfigUpdateEvent(ConfigUpdateEvent.Type.FEATURE_CONFIG_UPDATED));
    }

    /**
     * Loads of the locker's ad, each of which the stand-in SDK answers with a failure.
     */
    private static long lockerFailures() {
        // Idles the main looper so that posted loads finish and log their failure before counting.
        shadowOf(Looper.getMainLooper()).idle();
        return AnalyticsHolder.getTrackerFor(App.getContext()).getEvents().stream()
                .filter((Bundle event) -> "smart_locker_ad_failed".equals(event.getString("event"))).count();
    }
}
