/*
 * Tests AppLockManager through its real entry points. Launcher apps are faked in Robolectric's
 * package manager. Scans run through loadAppListAsync and are awaited by idling the main looper.
 * Editors are opened by calling onStartInput on a freshly created LatinIME. The @Before step nulls
 * the static instance by reflection, so each test builds a new manager that reads its state from
 * preferences. A lock screen shows up as the next started activity recorded by the shadow
 * application, and each check consumes one queued intent.
 */
package com.bralerix.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.applock.model.AppItem;
import com.bralerix.applock.ui.PatternLockActivity;
import com.bralerix.utils.PrefUtils;
import com.emoji.inputmethod.desi.dev.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AppLockManagerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the singleton so that getInstance creates a new manager; the scan test calls
        // setUp again midway to simulate a restart that reloads saved state.
        Field instance = AppLockManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void lockedAppEditorOpensLockScreenUntilExempted() throws Exception {
        // After a scan marks the installed package as locked, opening an editor in it must start
        // PatternLockActivity with that package name and mode 2.
        installLauncherApp("com.whatsapp", "com.whatsapp.Main");
        scan();
        startEditor("com.whatsapp");
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(PatternLockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.whatsapp", lock.getStringExtra("package_name"));
        assertEquals(2, lock.getIntExtra("mode", 0));

        // Marking the package as the last one lets the next editor in it open without a lock
        // screen, and an editor in another package starts nothing either.
        AppLockManager.getInstance().setLastPackage("com.whatsapp");
        startEditor("com.whatsapp");
        assertNull(shadowOf(app).getNextStartedActivity());
        startEditor("com.example.notes");
        assertNull(shadowOf(app).getNextStartedActivity());
        // Leaving the exempt package forgets the exemption.
        startEditor("com.whatsapp");
        assertEquals(PatternLockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockScreenExemptsPackageOnlyForStoredPattern() {
        // Stores 1478 as the pattern and locks the package directly through the live set, then
        // opens the lock screen in mode 2, the same mode the editor path uses.
        PrefUtils.putString(app, "pref_pattern_lock_password", "1478");
        AppLockManager.getInstance().getLockedPackageNames().add("com.whatsapp");
        ActivityController<PatternLockActivity> controller = Robolectric.buildActivity(PatternLockActivity.class,
                PatternLockActivity.createIntent(app, 2, "com.whatsapp")).setup();
        PatternLockActivity activity = controller.get();
        TextView input = activity.findViewById(R.id.pattern_input);
        TextView message = activity.findViewById(R.id.pattern_message);

        // Confirming with an empty field shows the empty message; a wrong pattern shows the wrong
        // message and keeps the activity open.
        activity.findViewById(R.id.pattern_confirm).performClick();
        assertEquals(app.getString(R.string.pattern_lock_empty), message.getText().toString());
        input.setText("1234");
        activity.findViewById(R.id.pattern_confirm).performClick();
        assertEquals(app.getString(R.string.pattern_lock_wrong), message.getText().toString());
        assertFalse(activity.isFinishing());

        // The stored pattern finishes the activity and exempts the package, so the next editor in
        // it starts no lock screen.
        input.setText("1478");
        activity.findViewById(R.id.pattern_confirm).performClick();
        assertTrue(activity.isFinishing());
        startEditor("com.whatsapp");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void firstScanLocksRecommendedAppsAndLaterScansKeepTheStoredSet() throws Exception {
        // Two launcher activities in one package must still give a single entry; the settings
        // package and the app's own package must appear in neither list.
        installLauncherApp("com.example.notes", "com.example.notes.Main");
        installLauncherApp("com.example.notes", "com.example.notes.Widgets");
        installLauncherApp("com.whatsapp", "com.whatsapp.Main");
        installLauncherApp("com.android.vending", "com.android.vending.Main");
        installLauncherApp("com.android.settings", "com.android.settings.Settings");
        installLauncherApp(app.getPackageName(), PatternLockActivity.class.getName());

        // The first list holds the recommended packages, compared as a set because their order is
        // not checked here, and they start locked; the second list holds the other apps, unlocked.
        List<List<AppItem>> lists = scan();
        assertEquals(new HashSet<>(Arrays.asList("com.whatsapp", "com.android.vending")), new HashSet<>(names(lists.get(0))));
        assertEquals(Collections.singletonList("com.example.notes"), names(lists.get(1)));
        assertTrue(lists.get(0).get(0).isLocked);
        assertFalse(lists.get(1).get(0).isLocked);

        // The user unlocks one recommended app and locks another app; a new manager and a new scan
        // keep that choice instead of the recommended defaults.
        AppLockManager.getInstance().getLockedPackageNames().remove("com.whatsapp");
        AppLockManager.getInstance().getLockedPackageNames().add("com.example.notes");
        // saveLockedPackages persists the edited set, so the new manager built by setUp loads it
        // instead of the recommended defaults.
        AppLockManager.getInstance().saveLockedPackages();
        setUp();
        assertEquals(new HashSet<>(Arrays.asList("com.android.vending", "com.example.notes")),
                AppLockManager.getInstance().getLockedPackageNames());
        // A later scan still lists both recommended packages, in the order checked here, but
        // locking follows the stored set, so the notes entry in the second list is now locked.
        lists = scan();
        assertEquals(Arrays.asList("com.android.vending", "com.whatsapp"), names(lists.get(0)));
        assertTrue(lists.get(1).get(0).isLocked);
    }

    @Test
    public void secondScanWhileOneRunsIsDropped() throws Exception {
        installLauncherApp("com.whatsapp", "com.whatsapp.Main");
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        AppLockManager manager = AppLockManager.getInstance();
        // Both calls are made while the test holds the manager's monitor; the second, made while
        // the first scan is in progress, must be dropped, so only first ever reaches calls.
        synchronized (manager) {
            manager.loadAppListAsync((recommended, others) -> calls.add("first"));
            manager.loadAppListAsync((recommended, others) -> calls.add("second"));
        }
        // Once the first callback arrives, waits 100 ms more and idles again, so that a late
        // second callback would still be caught.
        awaitMain(() -> !calls.isEmpty());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("first"), calls);
        // The scan also stores the locked set under its key in AppLockPrefs.
        assertEquals(Collections.singleton("com.whatsapp"), AppLockPrefs.getStringSet(app, "pref_locked_app_package_names"));
    }

    @Test
    public void setupStateFollowsFeatureSwitchAndStoredSecrets() {
        AppLockManager manager = AppLockManager.getInstance();
        // With both the pattern and the answer stored, no setup is needed, yet the lock stays
        // inactive until the app_locker remote value is true.
        PrefUtils.putString(app, "pref_pattern_lock_password", "1478");
        PrefUtils.putString(app, "pref_app_lock_answer", "blue");
        assertFalse(manager.needsPasswordSetup());
        assertFalse(manager.isAppLockActive());

        FirebaseRemoteConfig.getInstance().setValue("app_locker", "true");
        try {
            assertFalse(manager.needsPasswordSetup());
            assertTrue(manager.isAppLockActive());
            // An empty answer counts as missing, which both requires setup and switches the lock
            // off.
            PrefUtils.putString(app, "pref_app_lock_answer", "");
            assertTrue(manager.needsPasswordSetup());
            assertFalse(manager.isAppLockActive());
        } finally {
            // Resets the remote value in finally, so a failed assert does not leave the feature on
            // for later tests.
            FirebaseRemoteConfig.getInstance().setValue("app_locker", "");
        }
    }

    private static List<String> names(List<AppItem> items) {
        List<String> names = new ArrayList<>();
        for (AppItem item : items) {
            names.add(item.packageName);
        }
        return names;
    }

    /**
     * Starts one scan and blocks until its callback has run on the main thread, then returns the
     * recommended list followed by the others list.
     */
    private List<List<AppItem>> scan() throws Exception {
        final AtomicReference<List<List<AppItem>>> result = new AtomicReference<>();
        AppLockManager.getInstance().loadAppListAsync((recommended, others) -> {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            result.set(Arrays.asList(recommended, others));
        });
        awaitMain(() -> result.get() != null);
        return result.get();
    }

    /**
     * Polls every 10 ms for up to 10 seconds, idling the main looper each time so posted callbacks
     * run; fails if the condition is still false at the deadline.
     */
    private static void awaitMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Registers an activity that answers MAIN with the LAUNCHER category. Only foreign packages
     * get a PackageInfo and a gray icon, since the app's own package is already installed, and
     * addActivityIfNotPresent lets a package gain a second activity.
     */
    private void installLauncherApp(String packageName, String activityName) {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        ComponentName component = new ComponentName(packageName, activityName);
        if (!packageName.equals(app.getPackageName())) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            packageManager.installPackage(info);
            packageManager.setApplicationIcon(packageName, new ColorDrawable(Color.GRAY));
        }
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    /**
     * Each call creates a new LatinIME service and starts input in the given package, which is
     * where the lock check runs.
     */
    private void startEditor(String packageName) {
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.packageName = packageName;
        Robolectric.buildService(LatinIME.class).create().get().onStartInput(editorInfo, false);
    }
}
