/*
 * Returns the pixel height of the system's navigation bar dimension, read from the framework's own
 * resources.
 */
package com.bralerix.mode;

import android.content.res.Resources;

public final class NavigationBarUtils {
    private NavigationBarUtils() {
    }

    /**
     * The system's navigation bar height in pixels, or 0 when the system defines none.
     */
    public static int getNavigationBarHeight() {
        // The system resources hold framework values, not the app's, and need no context.
        final Resources res = Resources.getSystem();
        final int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is not defined, which is why only positive ids are
        // read.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
