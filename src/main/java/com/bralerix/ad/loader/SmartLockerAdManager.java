/*
 * Starts or releases the lock-screen ad SDK according to the remote value smart_locker_config. The
 * instance subscribes to EventBus on creation and reacts on the main thread to feature-config
 * updates. reload applies the value "0", which releases the SDK.
 */
package com.bralerix.ad.loader;

import com.locker.ads.sdk.AdSdk;
import com.locker.ads.sdk.AdSpec;
import com.kikatech.config.RemoteConfig;
import com.bralerix.application.App;
import com.bralerix.inputmethod.listener.AdEventListener;
import com.bralerix.inputmethod.keyboard.ui.event.ConfigUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartLockerAdManager {
    private static SmartLockerAdManager instance;

    /**
     * Registration happens once, in the private constructor, so the singleton receives events from
     * its first getInstance call onward. Nothing in this class unregisters it.
     */
    private SmartLockerAdManager() {
        EventBus.getDefault().register(this);
    }

    public static SmartLockerAdManager getInstance() {
        if (instance == null) {
            synchronized (SmartLockerAdManager.class) {
                if (instance == null) {
                    instance = new SmartLockerAdManager();
                }
            }
        }
        return instance;
    }

    public void reload() {
        applyLockerConfig("0");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConfigUpdateEvent event) {
        if (event.type == ConfigUpdateEvent.Type.FEATURE_CONFIG_UPDATED) {
            applyLockerConfig(RemoteConfig.getInstance()
                    .getString("smart_locker_config", "0"));
        }
    }

    /**
     * The first switch maps "0" to "0", "1" to "2" and anything else to "-1". The second switch
     * only tests for "0", so every other value, unknown ones included, loads the ad. Example: "5"
     * becomes "-1" and loads.
     */
    private void applyLockerConfig(String config) {
        switch (config) {
            case "0":
                config = "0";
                break;
            case "1":
                config = "2";
                break;
            default:
                config = "-1";
                break;
        }
        switch (config) {
            case "0":
                AdSdk.release(App.getContext());
                break;
            default:
                AdSpec adSpec = new AdSpec.AdSpecBuilder()
                        .setUnitId("YOUR_ADMOB_UNIT_ID_SMART_LOCKER")
                        .setListener(new AdEventListener())
                        .setTestMode(false)
                        .build();
                AdSdk.loadAd(App.getContext(), adSpec);
                break;
        }
    }
}
