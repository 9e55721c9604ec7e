/*
 * Handles package broadcasts. It logs each one but acts only on a removal that is not part of an
 * update. It then drops the stored APK theme when the package matches it, and resets the emoji
 * style to "Default" when the style is that package's name.
 */
package com.bralerix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.Pair;

import com.bralerix.inputmethod.keyboard.services.manager.ServiceManager;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceType;
import com.bralerix.inputmethod.keyboard.settings.KeyboardSettings;
import com.bralerix.utils.Logger;

/**
 * Watches package installs and removals. When the theme or emoji APK in use is removed (not
 * replaced), the keyboard falls back to its default theme or emoji style.
 */
public class ApkMonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        // The data URI is "package:" followed by the name, so the scheme-specific part is the
        // package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        Logger.d("ApkMonitor", intent.getAction() + " " + packageName);
        if (!Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        Pair<String, String> theme = KeyboardSettings.getApkThemePackage();
        if (theme != null && packageName.equals(theme.first)) {
            KeyboardSettings.clearApkThemePackage();
        }
        KeyboardSettings settings = ServiceManager.getService(ServiceType.SERVICE_SETTING);
        // Plugin emoji styles are stored as their package names, as
        // ThemeEmojiSoundAPKEnableReceiver writes them.
        if (packageName.equals(settings.getEmojiStyle())) {
            settings.setEmojiStyle("Default");
        }
    }
}
