/*
 * Exercises the ad manager's config loading and its per-item gate. The manager is a static
 * singleton with a static map of last-shown times, so each test resets both by reflection. Each
 * test also moves the first-launch time two days back before asking anything. Config comes from a
 * saved preference when present, otherwise from the bundled asset. isAdItemEnabled is checked gate
 * by gate: config loaded, anonymous mode, network, known key, install age, hour interval and
 * privacy consent.
 */
package com.bralerix.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bralerix.ad.NativeAdCallback;
import com.bralerix.manager.PrivacyManager;
import com.bralerix.utils.PrefUtils;
import com.google.android.gms.ads.formats.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Saved-config template whose %d takes the config version. Item raw has type 16 with one-day
     * and one-hour intervals, and item admob has type 1.
     */
    private static final String CONFIG = "{\"version\":%d,\"flags\":1,\"items\":["
            + "{\"key\":\"raw\",\"type\":16,\"day_interval\":1,\"hour_interval\":1},"
            + "{\"key\":\"admob\",\"type\":1}]}";

    private final Context app = RuntimeEnvironment.getApplication();
    private AdManager manager;

    @Before
    public void freshManager() throws Exception {
        // Clears the cached singleton, so getInstance builds a fresh manager with no config
        // loaded.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // lastShownTimes is static too, so a pass recorded in one test would otherwise block the
        // same key in the next.
        Field shown = AdManager.class.getDeclaredField("lastShownTimes");
        shown.setAccessible(true);
        ((Map<?, ?>) shown.get(null)).clear();
        manager = AdManager.getInstance();
        // Two days since first launch puts every test past the one-day interval that raw requires.
        PrefUtils.put(app, "pref_first_launcher_time", System.currentTimeMillis() - 2 * DAY);
    }

    @Test
    public void assetConfigGatesIdsAndNativeLoads() {
        manager.loadConfig(app);
        assertTrue(manager.isConfigReady());
        assertEquals(1, manager.getItemType("game_close"));
        assertEquals("YOUR_ADMOB_UNIT_ID_GAME_CLOSE", manager.getAdIdForKey("game_close"));
        // Type 4 resolves to the item's placement id rather than its unit id.
        assertEquals("YOUR_PLACEMENT_ID_MENU", manager.getAdIdForType(4, "menu"));
        // For type 16, the key itself is returned as the id.
        assertEquals("game_close", manager.getAdIdForType(16, "game_close"));

        final String[] failed = new String[2];
        NativeAdCallback callback = new NativeAdCallback() {
            @Override
            public void onAdLoaded(String adUnitId, NativeAd ad) {
            }

            @Override
            public void onAdFailed(String adUnitId) {
                // Records the first failure in slot 0 and every later one in slot 1.
                failed[failed[0] == null ? 0 : 1] = adUnitId;
            }

            @Override
            public void onAdOpened(String adUnitId) {
            }
        };
        // Without privacy consent AdMob stays off and failure is reported at once.
        manager.loadNativeAd("unit-a", 0, callback);
        assertEquals("unit-a", failed[0]);
        PrivacyManager.getInstance().agree(app);
        manager.loadNativeAd("unit-b", 0, callback);
        // Once consent is given, the failure is no longer reported at once. It only arrives after
        // the main looper runs.
        assertNull(failed[1]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("unit-b", failed[1]);
    }

    @Test
    public void savedConfigWinsOverTheAsset() {
        // A saved config at version 4442 replaces the asset: its raw item exists and the asset's
        // game_close does not.
        PrefUtils.put(app, "pref_ad_control_config", String.format(CONFIG, 4442));
        manager.loadConfig(app);
        assertNotNull(manager.getItemConfig("raw"));
        assertNull(manager.getItemConfig("game_close"));
        // menu_big is not in the saved items yet is still found, so the loaded config holds more
        // than the saved list.
        assertNotNull(manager.getItemConfig("menu_big"));
    }

    @Test
    public void itemChecksRunInTheirOrder() {
        PrefUtils.put(app, "pref_ad_control_config", String.format(CONFIG, 4442));
        // No config yet: the call starts the load and still says no.
        assertFalse(manager.isAdItemEnabled(app, "raw"));

        // Anonymous mode alone blocks the item. It is turned off again so that later checks reach
        // the next gate.
        PrefUtils.put(app, "pref_anonymous_mode", true);
        assertFalse(manager.isAdItemEnabled(app, "raw"));
        PrefUtils.put(app, "pref_anonymous_mode", false);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network also blocks the item. The original network info is restored
        // afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(manager.isAdItemEnabled(app, "raw"));
        shadowOf(cm).setActiveNetworkInfo(network);

        // A key absent from the config is refused.
        assertFalse(manager.isAdItemEnabled(app, "unknown"));
        // A first launch of just now falls inside raw's one-day interval, so the item is refused
        // until the time is moved back.
        PrefUtils.put(app, "pref_first_launcher_time", System.currentTimeMillis());
        assertFalse(manager.isAdItemEnabled(app, "raw"));
        PrefUtils.put(app, "pref_first_launcher_time", System.currentTimeMillis() - 2 * DAY);
        // The first full pass says yes and records a show time for raw, which the next call then
        // runs into.
        assertTrue(manager.isAdItemEnabled(app, "raw"));
        // Within the hour interval of the last pass.
        assertFalse(manager.isAdItemEnabled(app, "raw"));
        // AdMob items need privacy consent.
        assertFalse(manager.isAdItemEnabled(app, "admob"));
    }

    @Test
    public void configBelowTheAppVersionTurnsItemsOff() {
        // Version 4000 counts as older than the app, so even raw, which passes every other gate,
        // is refused.
        PrefUtils.put(app, "pref_ad_control_config", String.format(CONFIG, 4000));
        manager.loadConfig(app);
        assertFalse(manager.isAdItemEnabled(app, "raw"));
    }
}
