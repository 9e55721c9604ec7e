/*
 * Turns dp values into pixels with the display density, and caps popup widths at the current
 * screen width read through NetworkUtils.
 */
package com.bralerix.utils;

import android.content.Context;

/**
 * Unit conversion and popup sizing.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: on a density of 2.0, 12.5 dp becomes 25 px and 12.3 dp
        // becomes 25 px (24.6 rounded).
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The wanted popup width in px, at most the screen width.
     */
    public static int getPopupWidth(Context context, float width) {
        // The width is rounded first and then capped: 1200.4 on a 1080 px wide screen gives 1080,
        // and 300.6 gives 301.
        return Math.min(Math.round(width), NetworkUtils.getScreenWidth(context));
    }
}
