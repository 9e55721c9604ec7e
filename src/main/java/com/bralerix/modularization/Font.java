/*
 * Process-wide holder of the typeface for key labels. Its file path lives in preferences under
 * "pref_font_type_path". initFontType reloads the typeface from that path, while isSupport only
 * checks that the key exists.
 */
package com.bralerix.modularization;

import android.content.Context;
import android.graphics.Typeface;

import com.bralerix.application.App;
import com.bralerix.utils.PrefUtils;

import java.io.File;

/**
 * The typeface of the key labels: a downloaded font file, or the system default.
 */
public final class Font {
    private static final Font instance = new Font();

    private Typeface typeface = Typeface.DEFAULT;

    private Font() {
    }

    public static Font getInstance() {
        return instance;
    }

    /**
     * True once a font has been chosen.
     */
    public static boolean isSupport() {
        return PrefUtils.contains(App.getAppContext(), "pref_font_type_path");
    }

    /**
     * Loads the font file stored under "pref_font_type_path"; a missing or broken file gives the
     * default typeface.
     */
    public void initFontType(Context context) {
        final String path = PrefUtils.getString(context, "pref_font_type_path", null);
        // Reset first, so a repeated call whose file is now gone or broken does not keep the
        // previous typeface.
        typeface = Typeface.DEFAULT;
        if (path != null && new File(path).isFile()) {
            try {
                // createFromFile throws a RuntimeException on an unreadable font, and the catch
                // turns that into the default.
                typeface = Typeface.createFromFile(path);
            } catch (RuntimeException ignored) {
                // keep the default typeface
            }
        }
    }
}
