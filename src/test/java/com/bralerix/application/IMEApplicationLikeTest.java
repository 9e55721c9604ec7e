/*
 * Exercises the application object under Robolectric. One test walks through the startup state,
 * the config event, the activity lifecycle counters and the memory callbacks. Another installs a
 * fresh ServiceManager by reflection and checks which services get scheduled depending on the
 * anonymous-mode preference. A third fires broadcasts and checks what they store. The received
 * field is filled only while the test is registered on the default EventBus, so the event check
 * must happen between register and unregister. IMEApplicationLike, AdManager and ServiceManager
 * are static singletons shared by all tests.
 */
package com.bralerix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bralerix.ad.loader.AdManager;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceType;
import com.bralerix.inputmethod.keyboard.settings.KeyboardSettings;
import com.bralerix.inputmethod.keyboard.ui.event.ConfigUpdateEvent;
import com.bralerix.plugin.config.PluginConfig;
import com.bralerix.utils.PrefUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IMEApplicationLikeTest {
    /**
     * Last ConfigUpdateEvent delivered through EventBus; it stays null if none arrived while
     * registered, and the type check then throws a NullPointerException.
     */
    private ConfigUpdateEvent received;

    /**
     * EventBus calls this only while this test instance is registered; it keeps the latest event
     * for the assertion after loadConfig.
     */
    @Subscribe
    public void onConfig(ConfigUpdateEvent event) {
        received = event;
    }

    @Test
    public void startRunsToItsEnd() {
        // Robolectric creates the App before the test runs, so the singleton must point back at it
        // and share its main handler; a fresh install counts as a new user and not as an upgrade.
        App app = (App) RuntimeEnvironment.getApplication();
        IMEApplicationLike like = IMEApplicationLike.getInstance();
        assertSame(app, like.getApplication());
        assertNotNull(like.getMainHandler());
        assertSame(like.getMainHandler(), App.getMainHandler());
        assertTrue(like.isNewUserFirstOpen());
        assertFalse(like.isUpgradeApp());
        // A first-launch time of 1 is written before saveFirstLaunchTime, so the check shows that
        // the saved value is left as it is rather than overwritten.
        PrefUtils.putLong(app, "pref_first_launcher_time", 1L);
        AdManager.getInstance().saveFirstLaunchTime(app);
        assertEquals(1L, PrefUtils.getLong(app, "pref_first_launcher_time"));
        assertTrue(AdManager.getInstance().isConfigReady());

        // No looper is idled before the check, so loadConfig must deliver the event before
        // unregister returns.
        EventBus.getDefault().register(this);
        PluginConfig.getInstance().loadConfig();
        EventBus.getDefault().unregister(this);
        assertEquals(ConfigUpdateEvent.Type.FEATURE_CONFIG_UPDATED, received.type);

        // setup() drives the activity to resumed, so it must be the top activity with one started
        // activity; stopping drops the count to 0 and records a background time, and destroying
        // clears the top activity.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), like.getTopActivity());
        assertEquals(1, like.getActivityStartedCount());
        controller.pause().stop();
        assertEquals(0, like.getActivityStartedCount());
        assertTrue(PrefUtils.hasKey(app, "pref_app_background_time"));
        controller.destroy();
        assertNull(like.getTopActivity());

        // Memory callbacks empty Glide's bitmap pool.
        BitmapPool pool = Glide.get(app).getBitmapPool();
        // The first put must be accepted, so a null from get afterwards shows that onLowMemory
        // emptied the pool; the same round is repeated for onTrimMemory at TRIM_MEMORY_COMPLETE.
        assertTrue(pool.put(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        app.onLowMemory();
        assertNull(pool.get(8, 8, Bitmap.Config.ARGB_8888));
        assertTrue(pool.put(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        assertNull(pool.get(8, 8, Bitmap.Config.ARGB_8888));
    }

    /**
     * Looks the field up on ServiceManager itself and not on the owner's class, so owner must be a
     * ServiceManager instance.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = com.bralerix.inputmethod.keyboard.services.manager.ServiceManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void fabricIsScheduledOnlyOutsideAnonymousMode() throws Exception {
        // Builds a new ServiceManager through its private constructor and stores it in the static
        // instance field, so the onCreate calls below work on this manager's handler and services
        // map, which the test can then inspect.
        Constructor<com.bralerix.inputmethod.keyboard.services.manager.ServiceManager> constructor =
                com.bralerix.inputmethod.keyboard.services.manager.ServiceManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object manager = constructor.newInstance();
        Field instance = manager.getClass().getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, manager);
        Handler main = (Handler) field(manager, "mainHandler");
        Map<?, ?> services = (Map<?, ?>) field(manager, "services");
        App app = (App) RuntimeEnvironment.getApplication();
        // With anonymous mode on and a stored version code of 1, onCreate must report an upgrade
        // and leave the SERVICE_FABRIC message (2000 plus its ordinal) unqueued.
        PrefUtils.put(app, "pref_anonymous_mode", true);
        PrefUtils.put(app, "pref_app_version_code", 1);
        IMEApplicationLike.getInstance().onCreate();
        assertTrue(IMEApplicationLike.getInstance().isUpgradeApp());
        assertFalse(main.hasMessages(2000 + ServiceType.SERVICE_FABRIC.ordinal()));
        // Services are registered off the test thread, so the loop polls up to 500 times at 10 ms
        // (about 5 seconds) until SERVICE_GAME appears; the asserts after it fail if it never
        // does.
        for (int i = 0; i < 500 && !services.containsKey(ServiceType.SERVICE_GAME); i++) {
            Thread.sleep(10);
        }
        assertTrue(services.containsKey(ServiceType.SERVICE_SETTING));
        assertTrue(services.containsKey(ServiceType.SERVICE_GAME));

        // With anonymous mode off, a second onCreate must queue the SERVICE_FABRIC message on the
        // same main handler.
        PrefUtils.put(app, "pref_anonymous_mode", false);
        IMEApplicationLike.getInstance().onCreate();
        assertTrue(main.hasMessages(2000 + ServiceType.SERVICE_FABRIC.ordinal()));
    }

    @Test
    public void receiversDoTheirJobs() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Grants INSTALL_PACKAGES before the referrer broadcast; the referrer string must then end
        // up under pref_install_referrer.
        shadowOf(app).grantPermissions(Manifest.permission.INSTALL_PACKAGES);
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=store"));

        // Stores an APK theme for the package that the removal broadcast then names, so the stored
        // theme must be cleared.
        KeyboardSettings.setApkThemePackage("com.theme.blue", "/data/app/blue.apk");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.theme.blue")));

        // A broadcast with this action, type sound and a package name must make that package the
        // key sound, replacing the Default fallback.
        app.sendBroadcast(new Intent("com.emoji.inputmethod.desi.dev").putExtra("type", "sound")
                .putExtra("package", "com.sound.click"));
        // The broadcasts are handled through the main looper, so it is idled once before all three
        // results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("utm_source=store", PrefUtils.getString(app, "pref_install_referrer"));
        assertNull(KeyboardSettings.getApkThemePackage());
        assertEquals("com.sound.click", KeyboardSettings.getKeyboardKeySoundName(app, "Default"));
    }
}
