/*
 * One shared instance looks up colours by resource name and tracks the installed theme chosen in
 * KeyboardSettings, rebuilding its KeyboardTheme only when the chosen package changes.
 */
package com.bralerix.keyboardtheme;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.bralerix.application.App;
import com.bralerix.inputmethod.keyboard.settings.KeyboardSettings;

public final class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();

    private KeyboardTheme currentTheme;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return instance;
    }

    /**
     * A colour of the keyboard's theme by name, e.g. "colorSuggested", or defValue when the theme
     * has no colour of that name.
     */
    public int getThemeColor(String name, int defValue) {
        final Context context = App.getContext();
        // Looked up in the app's own package, not the theme's; getIdentifier gives 0 for an
        // unknown name.
        final int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        return id == 0 ? defValue : context.getResources().getColor(id);
    }

    /**
     * Same result as getThemeColor.
     */
    public int getColor(String name, int defValue) {
        return getThemeColor(name, defValue);
    }

    /**
     * The theme package last chosen, or null while the built-in theme is used.
     */
    public KeyboardTheme getCurrentTheme() {
        final Pair<String, String> apkTheme = KeyboardSettings.getApkThemePackage();
        // No choice drops the cache; a different package name builds a new KeyboardTheme, but the
        // same name keeps the old one even if its path changed.
        if (apkTheme == null) {
            currentTheme = null;
        } else if (currentTheme == null
                || !TextUtils.equals(currentTheme.getPackageName(), apkTheme.first)) {
            currentTheme = new KeyboardTheme(apkTheme.first, apkTheme.second);
        }
        return currentTheme;
    }
}
