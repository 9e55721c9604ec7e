package com.bralerix.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.bralerix.inputmethod.keyboard.ui.manager.KeyboardViewManager;

/**
 * Keeps views drawn over the keyboard inside the keyboard's side margins.
 */
public final class ViewUtils3 {

    private ViewUtils3() {
    }

    /**
     * Pads the view left and right by the side margin of the current orientation; with bottom,
     * the bottom too.
     */
    public static void adjustView(Context context, View view, boolean bottom) {
        if (view == null) {
            return;
        }
        boolean landscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        int margin = landscape ? KeyboardViewManager.getSideMarginLandscape()
                : KeyboardViewManager.getSideMarginPortrait();
        view.setPadding(margin, view.getPaddingTop(), margin, bottom ? margin : view.getPaddingBottom());
    }

    public static void applyViewFix(Context context, View view) {
        adjustView(context, view, false);
    }
}
