/*
 * Holds the process-wide Application in a static field that is set before anything else runs, and
 * exposes it through context accessors. The main Handler and the tablet check are passed through
 * to IMEApplicationLike and DeviceUtils.
 */
package com.bralerix.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.bralerix.utils.DeviceUtils;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The manifest's Application. The Tinker host creates IMEApplicationLike by name and hands it the
 * start.
 */
public class App extends TinkerApplication {
    private static App sInstance;

    public App() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.bralerix.application.IMEApplicationLike");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Set before the super call, so the static accessors see this object from the start of
        // attachment.
        sInstance = this;
        super.attachBaseContext(base);
    }

    public static Application getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        // Throws if called before attachBaseContext has set sInstance.
        return sInstance.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    /**
     * Main-process only; null until IMEApplicationLike.onCreate has run.
     */
    public static Handler getMainHandler() {
        return IMEApplicationLike.getInstance().getMainHandler();
    }

    public static boolean isTabletApp() {
        return DeviceUtils.isPad();
    }
}
