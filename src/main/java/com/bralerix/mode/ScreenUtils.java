/*
 * Gives the display's full pixel width through the window service.
 */
package com.bralerix.mode;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * The full width of the display, system bars included.
     */
    public static int getScreenWidth(Context context) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics fills the object with the whole display's size in its current rotation,
        // not just the area visible to the app.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }
}
