/*
 * Process-wide holder of the chosen styled-letter style. initCoolFontStyle either restores the
 * stored style name or records a new one, both in memory and in preferences under
 * "pref_cool_font_style". isSupport checks, apart from any style, whether the system font can draw
 * the letters.
 */
package com.bralerix.modularization;

import android.content.Context;
import android.graphics.Paint;

import com.bralerix.utils.PrefUtils;

/**
 * Styled letters (Unicode mathematical alphanumerics) that the keyboard can type instead of plain
 * ones.
 */
public final class CoolFont {
    private static final CoolFont instance = new CoolFont();

    private String style;

    private CoolFont() {
    }

    public static CoolFont getInstance() {
        return instance;
    }

    /**
     * Supported when the system font can draw the styled letters, e.g. a script capital A.
     */
    public static boolean isSupport() {
        // A fresh Paint uses the default typeface, so the test reflects the system font; hasGlyph
        // needs API 23 or later.
        return new Paint().hasGlyph("\uD835\uDC9C");
    }

    /**
     * A null style restores the one last chosen; a given style is stored.
     */
    public void initCoolFontStyle(Context context, String style) {
        if (style == null) {
            // With nothing stored, the style becomes "Default".
            this.style = PrefUtils.getString(context, "pref_cool_font_style", "Default");
        } else {
            this.style = style;
            // Written on every call that passes a style, so the choice survives restarts.
            PrefUtils.put(context, "pref_cool_font_style", style);
        }
    }
}
