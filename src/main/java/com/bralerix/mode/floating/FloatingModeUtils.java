/*
 * Computes the margins that centre a default-sized floating keyboard on the screen, one axis per
 * call.
 */
package com.bralerix.mode.floating;

import android.content.Context;

import com.bralerix.inputmethod.keyboard.settings.KeyboardSettings;
import com.bralerix.mode.ScreenUtils;
import com.bralerix.utils.NetworkUtils;

public final class FloatingModeUtils {
    private FloatingModeUtils() {
    }

    /**
     * The default floating keyboard sits in the middle of the screen: the left margin centres its
     * width and the bottom margin its height. The screen size already follows the orientation.
     */
    public static int getFloatMargin(Context context, boolean isLeft, boolean isPortrait) {
        // Example: a 1080 px wide screen and a 900 px keyboard give a left margin of (1080 - 900)
        // / 2 = 90; integer division drops any half pixel.
        final int margin;
        if (isLeft) {
            margin = (ScreenUtils.getScreenWidth(context)
                    - KeyboardSettings.getDefaultKeyboardWidth(context.getResources())) / 2;
        } else {
            margin = (NetworkUtils.getScreenHeight(context)
                    - KeyboardSettings.getDefaultKeyboardHeight(context)) / 2;
        }
        // A keyboard larger than the screen would give a negative margin, so it is clamped to 0,
        // which keeps the keyboard at the edge.
        return Math.max(margin, 0);
    }
}
