/*
 * Keeps the set of app packages the user has locked, and opens a pattern lock screen when the
 * keyboard starts editing inside one of them. The singleton fills a fixed recommended list and
 * loads the stored locked set when it is created. loadAppListAsync scans launcher apps on a worker
 * thread and marks which are locked and recommended. It saves the pruned locked set to prefs, then
 * posts recommended and other apps to the main thread. onEditorStarted skips the lock screen while
 * the editor's package equals lastPackage, which callers set with setLastPackage and clear with
 * resetLastPackage.
 */
package com.bralerix.applock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import com.bralerix.application.App;
import com.bralerix.applock.model.AppItem;
import com.bralerix.applock.ui.PatternLockActivity;
import com.bralerix.utils.PrefUtils;
import com.bralerix.plugin.feature.FeatureManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppLockManager {

    /**
     * Created lazily by getInstance, which runs the constructor and so the initial load from
     * prefs.
     */
    private static AppLockManager instance;

    /**
     * The same set object is kept for the manager's whole life: setLockedPackageNames refills it,
     * isLocked reads it, and getLockedPackageNames hands it out.
     */
    private Set<String> lockedPackageNames = new HashSet<>();
    private List<String> recommendedPackages = new ArrayList<>();
    private boolean initialized = false;
    private String currentPackage;
    private String lastPackage;
    /**
     * volatile so the worker thread's reset to false is visible to the next caller of
     * loadAppListAsync.
     */
    private volatile boolean loading = false;

    private AppLockManager() {
        initialize();
    }

    public static AppLockManager getInstance() {
        if (instance == null) {
            synchronized (AppLockManager.class) {
                if (instance == null) {
                    instance = new AppLockManager();
                }
            }
        }
        return instance;
    }

    private void initialize() {
        if (initialized) {
            return;
        }
        addRecommendedPackages();
        loadLockedPackages();
        initialized = true;
    }

    public void onEditorStarted(EditorInfo editorInfo) {
        currentPackage = editorInfo.packageName;
        // Moving to a different package clears lastPackage, so coming back to a locked app prompts
        // again. Example: lastPackage is A and the editor opens in B, so lastPackage becomes null;
        // a later editor in a locked A then opens the lock screen. An editor reopened in A while
        // lastPackage is still A does not.
        if (!TextUtils.equals(currentPackage, lastPackage)) {
            setLastPackage(null);
        }
        if (isLocked(currentPackage) && !isSamePackage()) {
            Intent intent = PatternLockActivity.createIntent(App.getContext(), 2, currentPackage);
            App.getContext().startActivity(intent);
        }
    }

    private void loadLockedPackages() {
        // If prefs hold no set, setLockedPackageNames leaves the in-memory set empty.
        Set<String> lockedPackages = AppLockPrefs.getStringSet(App.getContext(), "pref_locked_app_package_names");
        setLockedPackageNames(lockedPackages);
    }

    private void addRecommendedPackages() {
        recommendedPackages.add("com.facebook.katana");
        recommendedPackages.add("com.facebook.orca");
        recommendedPackages.add("com.whatsapp");
        recommendedPackages.add("com.twitter.android");
        recommendedPackages.add("com.android.contacts");
        recommendedPackages.add("com.android.mms");
        recommendedPackages.add("com.android.gallery3d");
        recommendedPackages.add("com.android.email");
        recommendedPackages.add("com.android.vending");
    }

    /**
     * 是否需要设置密码
     * 使用前需要判断功能是否打开
     * 判断完功能后再判断是否需要设置密码
     */
    public boolean needsPasswordSetup() {
        // A disabled feature never asks for setup; otherwise setup is needed while either the
        // pattern or the security answer is empty.
        if (!FeatureManager.getInstance().isEnabled(App.getContext(), "app_locker")) {
            return false;
        }
        String password = PrefUtils.getString(App.getContext(), "pref_pattern_lock_password");
        String answer = PrefUtils.getString(App.getContext(), "pref_app_lock_answer");
        return TextUtils.isEmpty(password) || TextUtils.isEmpty(answer);
    }

    public boolean isAppLockActive() {
        if (!FeatureManager.getInstance().isEnabled(App.getContext(), "app_locker")) {
            return false;
        }

        // The feature check here is needed: needsPasswordSetup returns false when the feature is
        // off, which would otherwise make this method report the lock as active.
        return !needsPasswordSetup();
    }

    public void loadAppListAsync(AppListCallback callback) {
        // A call made while a scan is running returns without ever invoking its callback, so only
        // the caller that started the scan is notified.
        if (loading) {
            return;
        }
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Context context = App.getContext();

                List<AppItem> appList = loadAppList(context);

                // With a null callback the scan still runs and still writes prefs; a null result
                // from loadAppList is delivered as two empty lists.
                if (callback != null) {
                    List<AppItem> recommendedItems = new ArrayList<>();
                    List<AppItem> otherItems = new ArrayList<>();

                    if (appList != null) {
                        for (AppItem app : appList) {
                            if (app.isRecommend) {
                                recommendedItems.add(app);
                            } else {
                                otherItems.add(app);
                            }
                        }
                    }

                    // Results are posted to the main looper so the callback can touch UI; loading
                    // is reset after posting, possibly before the callback has run.
                    App.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAppListLoaded(recommendedItems, otherItems);
                        }
                    });
                }
                loading = false;
            }
        }).start();
    }

    /**
     * synchronized on the manager, so two scans never update the locked set and prefs at the same
     * time.
     */
    private synchronized List<AppItem> loadAppList(Context context) {
        try {
            // On the first load, which is the default, the recommended packages count as locked;
            // the result is saved and the flag cleared below, so this default applies only once.
            // Later loads use the stored set instead.
            boolean firstLoad = PrefUtils.getBoolean(context, "pref_app_lock_manage_first_load", true);

            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager pm = context.getPackageManager();
            // An app with several launcher activities appears once per activity, which is why
            // duplicates are skipped below.
            List<ResolveInfo> installedApps = pm.queryIntentActivities(intent, 0);

            List<AppItem> appList = new ArrayList<>();
            Set<String> lockedItems = new HashSet<>();
            Set<String> dbLockedItems;

            if (firstLoad) {
                dbLockedItems = new HashSet<>();
                dbLockedItems.addAll(recommendedPackages);
            } else {
                dbLockedItems = AppLockPrefs.getStringSet(App.getContext(), "pref_locked_app_package_names");
            }

            for (ResolveInfo resolveInfo : installedApps) {

                boolean isItemLocked = false;

                final String packageName = resolveInfo.activityInfo.packageName;

                // Entries with an empty package name, this keyboard's own package and the system
                // settings app are never listed, so they cannot be locked.
                if (TextUtils.isEmpty(packageName)
                        || "com.emoji.inputmethod.desi.dev".equals(packageName)
                        || "com.android.settings".equals(packageName)) {
                    continue;
                }

                if (containsPackage(appList, packageName)) {
                    Log.e("AppLockManager", "repeat packageName: " + packageName);
                    continue;
                }

                // Only stored or recommended packages that are still installed with a launcher
                // activity enter lockedItems, so saving it drops entries for apps that have been
                // removed.
                if (dbLockedItems != null && dbLockedItems.contains(packageName)) {
                    isItemLocked = true;
                    lockedItems.add(packageName);
                }

                // A package that vanishes mid-scan is left out of the list. Any other exception
                // returns null and leaves prefs and the first-load flag untouched.
                String appName;
                Drawable appIcon;
                try {
                    appName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)).toString();
                    appIcon = pm.getApplicationIcon(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    lockedItems.remove(packageName);
                    continue;
                }
                AppItem item = new AppItem();
                item.packageName = packageName;
                item.appName = appName;
                item.appIcon = appIcon;
                item.isRecommend = isRecommended(packageName);
                item.isLocked = isItemLocked;
                appList.add(item);
            }

            // Collections.sort is stable, so locked apps move to the front while each group keeps
            // the order in which the query returned it.
            Collections.sort(appList, new AppItemComparator());

            // The in-memory set and prefs receive the same pruned set, and only after that is the
            // first-load flag cleared.
            setLockedPackageNames(lockedItems);

            AppLockPrefs.putStringSet(App.getContext(), "pref_locked_app_package_names", lockedItems);
            PrefUtils.putBoolean(context, "pref_app_lock_manage_first_load", false);

            return appList;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean containsPackage(List<AppItem> list, String packageName) {
        for (AppItem item : list) {
            if (packageName.equals(item.packageName)) {
                return true;
            }
        }
        return false;
    }

    private boolean isRecommended(String packageName) {
        return recommendedPackages != null && recommendedPackages.contains(packageName);
    }

    private class AppItemComparator implements Comparator<AppItem> {
        @Override
        public int compare(AppItem lhs, AppItem rhs) {
            // Orders locked apps before unlocked ones and treats any two items with the same lock
            // state as equal.
            if (lhs.isLocked == rhs.isLocked) {
                return 0;
            }
            return lhs.isLocked ? -1 : 1;
        }
    }

    /**
     * The existing set is refilled in place, so references from getLockedPackageNames stay live.
     * Null leaves it empty. The refill holds the set's lock, so isLocked on another thread never
     * sees it half filled.
     */
    public void setLockedPackageNames(Set<String> items) {
        if (lockedPackageNames == null) {
            lockedPackageNames = new HashSet<>();
        }
        synchronized (lockedPackageNames) {
            lockedPackageNames.clear();
            if (items != null) {
                lockedPackageNames.addAll(items);
            }
        }
    }

    public void saveLockedPackages() {
        // Persists the current in-memory set; a caller that edits the set returned by
        // getLockedPackageNames saves those edits through this method.
        AppLockPrefs.putStringSet(App.getContext(), "pref_locked_app_package_names", getLockedPackageNames());
    }

    /**
     * Returns the live set, not a copy, so edits through it are seen by isLocked;
     * setLockedPackageNames and isLocked both synchronize on this same object.
     */
    public Set<String> getLockedPackageNames() {
        if (lockedPackageNames == null) {
            lockedPackageNames = new HashSet<>();
        }
        return lockedPackageNames;
    }

    public void setLastPackage(String lastPackage) {
        this.lastPackage = lastPackage;
    }

    private boolean isLocked(String packageName) {
        // An editor with no package name is never treated as locked.
        if (packageName == null || lockedPackageNames == null) {
            return false;
        }
        synchronized (lockedPackageNames) {
            return lockedPackageNames.contains(packageName);
        }
    }

    private boolean isSamePackage() {
        // TextUtils.equals treats two nulls as equal, and compares strings by content otherwise.
        return TextUtils.equals(currentPackage, lastPackage);
    }

    /**
     * After this reset, the next editor started in a locked app opens the lock screen again.
     */
    public void resetLastPackage() {
        setLastPackage(null);
    }
}
