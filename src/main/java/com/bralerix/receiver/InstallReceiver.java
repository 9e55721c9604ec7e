/*
 * Saves the referrer extra of an incoming broadcast to preferences, then schedules a service to
 * process it.
 */
package com.bralerix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bralerix.inputmethod.keyboard.services.manager.ServiceManager;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceType;
import com.bralerix.utils.PrefUtils;

/**
 * Stores the install referrer that the store sends after install, then starts the attribution
 * service, which reports it.
 */
public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (TextUtils.isEmpty(referrer)) {
            // A missing or empty referrer stores nothing and schedules nothing.
            return;
        }
        // Stored before scheduling, so the service finds it when it runs.
        PrefUtils.putString(context, "pref_install_referrer", referrer);
        ServiceManager.getInstance().schedule(ServiceType.SERVICE_KOCHAVA);
    }
}
