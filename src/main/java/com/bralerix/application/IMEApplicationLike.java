/*
 * Application delegate built on the Tinker patching library's DefaultApplicationLike. When the
 * base context is attached, it installs MultiDex and sets up Tinker. In onCreate, only in the main
 * process, it initializes services, plugin and component managers, ad configuration, runtime
 * broadcast receivers and an activity lifecycle tracker. The tracker counts started activities to
 * detect when the app moves to the background, and remembers the last resumed activity in static
 * state read through getTopActivity. Memory callbacks forward trim requests to Glide's cache and
 * report any failure without crashing.
 */
package com.bralerix.application;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.mango.MangoAdAgent;
import com.mediation.common.BaseAdController;
import com.bralerix.component.ComponentManager;
import com.bralerix.intellijent.IntelligentInitializer;
import com.bralerix.utils.AppBackgroundHandler;
import com.bralerix.utils.ErrorReporter;
import com.bralerix.utils.Logger;
import com.bralerix.utils.ProcessUtils;
import com.bralerix.manager.AppInitializer;
import com.bralerix.manager.PrivacyManager;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceType;
import com.bralerix.plugin.config.PluginConfig;
import com.bralerix.receiver.ApkMonitorReceiver;
import com.bralerix.receiver.InstallReceiver;
import com.bralerix.receiver.ThemeEmojiSoundAPKEnableReceiver;
import com.bralerix.tinker.TinkerHelper;
import com.bralerix.tinker.listener.TinkerListener;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.util.List;

public class IMEApplicationLike extends DefaultApplicationLike {

    /**
     * Set in onCreate before the process check, so it is non-null in every process of the app, not
     * only the main one.
     */
    private static IMEApplicationLike sInstance;
    /**
     * The most recently resumed activity; destroying any activity resets it to null, so it can be
     * null while another activity is still on screen.
     */
    private static Activity sTopActivity;

    private Handler mMainHandler;
    private ServiceManager mServiceManager;
    /**
     * Started minus stopped activities, changed only by the lifecycle callbacks below.
     */
    private int activityStartedCount;

    protected static IMEApplicationLike getInstance() {
        return sInstance;
    }

    private List<BaseAdController> adControllers;

    public IMEApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                              long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * The delegate is not a Context, so resources come from the real Application it wraps.
     */
    public Resources getResources() {
        return getApplication().getResources();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);

        // MultiDex is installed on the base context before the Tinker steps below run.
        MultiDex.install(base);

        // setup tinker
        TinkerHelper.setup(this);
        // The helper steps run in this order before install, and Tinker.with afterwards obtains
        // the Tinker instance bound to this application.
        TinkerHelper.loadPatch();
        TinkerHelper.setEnabled(true);
        TinkerInstaller.setLogIml(new TinkerListener());
        TinkerHelper.install(this);

        Tinker.with(getApplication());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // onCreate runs in every process of the app; the main process is named after the package,
        // so everything below runs only there. Other processes leave mMainHandler and
        // mServiceManager null, so getMainHandler, isUpgradeApp and isNewUserFirstOpen are meant
        // for the main process only.
        String processName = ProcessUtils.getProcessName(getApplication());
        String packageName = getApplication().getPackageName();
        if (!packageName.equals(processName)) {
            return;
        }
        mMainHandler = new Handler(Looper.getMainLooper());
        mServiceManager = new ServiceManager();
        mServiceManager.init(getApplication());

        PluginConfig.getInstance().init(getApplication());
        ComponentManager.getInstance().init(getApplication());

        com.bralerix.inputmethod.keyboard.services.manager.ServiceManager serviceManager = com.bralerix.inputmethod.keyboard.services.manager.ServiceManager.getInstance();
        Logger.d("addService fabric isAnonymousMode: " + PrivacyManager.getInstance().isAnonymousMode(getApplication()));
        // SERVICE_FABRIC is scheduled only when anonymous mode is off, while the setting and game
        // services are always scheduled.
        if (!PrivacyManager.getInstance().isAnonymousMode(getApplication())) {
            serviceManager.schedule(ServiceType.SERVICE_FABRIC);
        }
        serviceManager.schedule(ServiceType.SERVICE_SETTING);
        serviceManager.schedule(ServiceType.SERVICE_GAME);

        PluginConfig.getInstance().loadConfig();
        // The first launch time is saved before the ad configuration is loaded.
        com.bralerix.ad.loader.AdManager.getInstance().saveFirstLaunchTime(getApplication());
        com.bralerix.ad.loader.AdManager.getInstance().loadConfig(getApplication());

        AppInitializer.init();

        // From API 26, implicit broadcasts such as package added or removed no longer reach
        // manifest-declared receivers, so these receivers are registered at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initBroadcastReceiver();
        }
        // Intelligence
        IntelligentInitializer.init(sInstance.getApplication());

        getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A new activity starts before the previous one stops, so switching screens never
                // drops the count to 0. Example: one activity open gives 1, starting a second
                // gives 2, stopping the first gives 1. Only when the last visible activity stops
                // does the count reach 0 and background handling run.
                activityStartedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sTopActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityStartedCount--;
                if (activityStartedCount == 0) {
                    AppBackgroundHandler.onAppBackground(getApplication());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sTopActivity = null;
            }
        });
        Logger.d("App onCreate");

        MangoAdAgent.init(App.getContext());  // 初始化SDK
        MangoAdAgent.isDebuggable(true);     // 是否打印sdk log
    }

    private void initBroadcastReceiver() {
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter must name that scheme or it
        // matches nothing.
        packageFilter.addDataScheme("package");
        getApplication().registerReceiver(new ApkMonitorReceiver(), packageFilter);
        // install_referral_broadcast
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.vending.INSTALL_REFERRER");
        // Only senders holding INSTALL_PACKAGES reach this receiver, and its onReceive runs on the
        // main handler created earlier in onCreate.
        getApplication().registerReceiver(new InstallReceiver(), filter,
                Manifest.permission.INSTALL_PACKAGES, getMainHandler());
        // plugin enable or disable broadcast
        IntentFilter pluginFilter = new IntentFilter();
        pluginFilter.addAction("com.emoji.inputmethod.desi.dev");
        getApplication().registerReceiver(new ThemeEmojiSoundAPKEnableReceiver(), pluginFilter);
    }

    protected Handler getMainHandler() {
        return mMainHandler;
    }

    protected boolean isUpgradeApp() {
        return mServiceManager.isUpgrade();
    }

    protected boolean isNewUserFirstOpen() {
        return mServiceManager.isNewUser();
    }

    public Activity getTopActivity() {
        return sTopActivity;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // A Glide failure here is reported as non-fatal rather than thrown out of the system
        // callback.
        try {
            Glide.get(getApplication()).clearMemory();
        } catch (Exception e) {
            ErrorReporter.report(e, false);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            Glide.get(getApplication()).trimMemory(level);
        } catch (Exception e) {
            ErrorReporter.report(e, false);
        }
    }

    /**
     * 0 means no activity is currently started, which is the state that triggered background
     * handling.
     */
    public int getActivityStartedCount() {
        return activityStartedCount;
    }
}
