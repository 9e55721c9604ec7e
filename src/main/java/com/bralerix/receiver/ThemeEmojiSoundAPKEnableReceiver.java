/*
 * Applies a plugin that names itself in a broadcast. The "type" extra selects the setting and the
 * "package" extra gives its value. A theme stores the package together with its installed APK
 * path. An emoji style stores the package name through the settings service, and a sound stores it
 * as the key sound name.
 */
package com.bralerix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bralerix.inputmethod.keyboard.services.manager.ServiceManager;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceType;
import com.bralerix.inputmethod.keyboard.settings.KeyboardSettings;

/**
 * A theme, emoji or sound plugin APK asks to be applied: extra "type" is theme, emoji or sound,
 * extra "package" the plugin's package. A theme must be installed, since its APK path is stored.
 */
public class ThemeEmojiSoundAPKEnableReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        String packageName = intent.getStringExtra("package");
        // Both extras are required, and any other type falls through the switch and changes
        // nothing.
        if (type == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        switch (type) {
            case "theme":
                try {
                    // sourceDir is the path of the installed base APK.
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                    KeyboardSettings.setApkThemePackage(packageName, info.sourceDir);
                } catch (PackageManager.NameNotFoundException e) {
                    // not installed: nothing to apply
                }
                break;
            case "emoji":
                KeyboardSettings settings = ServiceManager.getService(ServiceType.SERVICE_SETTING);
                // The package is not checked against installed packages, unlike the theme case.
                settings.setEmojiStyle(packageName);
                break;
            case "sound":
                KeyboardSettings.setKeyboardKeySoundName(context, packageName);
                break;
        }
    }
}
