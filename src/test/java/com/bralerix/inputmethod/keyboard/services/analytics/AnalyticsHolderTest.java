/*
 * Robolectric tests of AnalyticsHolder. The first test checks that the holder returns the same
 * tracker on repeated calls and that the tracker's config is the holder's shared config, holding
 * an app version code and a private_protect key. It then checks that events logged through
 * EventLogger and through AnalyticsManager land in that one tracker's event list, in call order.
 * The second test reads the advertising ID on a worker thread and expects null, with nothing
 * stored under pref_ga_id.
 */
package com.bralerix.inputmethod.keyboard.services.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.bralerix.inputmethod.analytics.EventLogger;
import com.bralerix.manager.AnalyticsManager;
import com.bralerix.utils.PrefUtils;
import com.kikatech.koala.Koala;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHolderTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void appEventsGoThroughTheOneTracker() {
        Koala tracker = AnalyticsHolder.getTrackerFor(app);
        assertSame(tracker, AnalyticsHolder.getTrackerFor(app));
        Bundle config = tracker.getConfig().getValues();
        assertSame(AnalyticsHolder.getTrackerConfig(), tracker.getConfig());
        assertEquals("4442", config.getString("app_version_code"));
        assertTrue(config.containsKey("private_protect"));

        // The list size is recorded first so the two new events can be found at fixed indexes
        // whatever earlier tests logged. The EventLogger category and action are expected to join
        // with an underscore into one event name.
        int before = tracker.getEvents().size();
        EventLogger.logEvent(app, "privacy_pop", "show", "item");
        AnalyticsManager.getInstance().logEvent("game_list_open", 2);
        Bundle shown = tracker.getEvents().get(before);
        assertEquals("privacy_pop_show", shown.getString("event"));
        assertEquals("item", shown.getString("label"));
        Bundle opened = tracker.getEvents().get(before + 1);
        assertEquals("game_list_open", opened.getString("event"));
        assertEquals(2, opened.getInt("level"));
    }

    @Test
    public void advertisingIdIsNullWithoutPlayServices() throws InterruptedException {
        final String[] id = {"unset"};
        // join() waits for the lookup and makes the array write visible to this thread. If the
        // worker throws, the "unset" marker stays and assertNull fails.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                id[0] = AnalyticsHolder.getTrackerConfig().getAdvertisingIdProvider().getAdvertisingId(app);
            }
        });
        worker.start();
        worker.join();
        assertNull(id[0]);
        assertFalse(PrefUtils.hasKey(app, "pref_ga_id"));
    }
}
