/*
 * Static view helpers: resetting a reused view's animated properties, testing whether the system
 * font draws emoji in colour, washing an image out as a highlight, and padding overlay views by
 * the keyboard's side margins from KeyboardViewManager.
 */
package com.bralerix.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.bralerix.inputmethod.keyboard.ui.manager.KeyboardViewManager;

/**
 * View helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Clears what an earlier animation left on a reused view, so it shows at full size in place.
     */
    public static void prepareView(View view) {
        // The running animation is cancelled first so it cannot keep writing the values reset
        // below.
        view.animate().cancel();
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    /**
     * Draws an emoji with the system font and looks for a coloured pixel; without one the system
     * draws emoji in black and white.
     */
    public static boolean isEmojiBlackAndWhite(Context context) {
        // A 32 dp square: at density 2.0 the bitmap is 64 by 64 px, the text 48 px high, drawn
        // from x 0 on a baseline at 51.2 px.
        final int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The glyph is painted black, so a font without colour emoji leaves only black and
        // anti-aliased greys, where red, green and blue are equal.
        paint.setColor(Color.BLACK);
        paint.setTextSize(size * 0.75f);
        // Draws one emoji code point, built into a surrogate pair by Character.toChars.
        new Canvas(bitmap).drawText(new String(Character.toChars(0x1F600)), 0, size * 0.8f, paint);
        final int[] pixels = new int[size * size];
        bitmap.getPixels(pixels, 0, size, 0, 0, size, size);
        // The pixels are already copied to the array, so the bitmap is freed before the scan.
        bitmap.recycle();
        for (int pixel : pixels) {
            // One pixel whose channels differ is enough to call the emoji coloured; transparent
            // background pixels have equal channels and never count.
            if (Color.red(pixel) != Color.green(pixel) || Color.green(pixel) != Color.blue(pixel)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Washes the image out with half-transparent white while enabled.
     */
    public static void setHighlight(ImageView view, boolean enabled) {
        if (enabled) {
            // SRC_ATOP keeps the image's own alpha, so only drawn pixels are washed out and
            // transparent areas stay transparent.
            view.setColorFilter(0x80FFFFFF, PorterDuff.Mode.SRC_ATOP);
        } else {
            view.clearColorFilter();
        }
    }

    /**
     * Keeps a view drawn over the keyboard inside the keyboard's side margins: pads it left and
     * right by the side margin of the current orientation; with bottom, the bottom too.
     */
    public static void adjustView(Context context, View view, boolean bottom) {
        if (view == null) {
            return;
        }
        // The orientation is read each time, so the margin follows the configuration at call time.
        boolean landscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        int margin = landscape ? KeyboardViewManager.getSideMarginLandscape()
                : KeyboardViewManager.getSideMarginPortrait();
        // Top padding is always kept; the bottom padding becomes the margin only with bottom,
        // otherwise it is kept as well.
        view.setPadding(margin, view.getPaddingTop(), margin, bottom ? margin : view.getPaddingBottom());
    }

    /**
     * Same as adjustView without the bottom padding.
     */
    public static void applyViewFix(Context context, View view) {
        adjustView(context, view, false);
    }
}
