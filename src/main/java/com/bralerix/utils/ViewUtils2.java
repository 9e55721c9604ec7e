package com.bralerix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.widget.ImageView;

public final class ViewUtils2 {
    private ViewUtils2() {
    }

    /**
     * Draws an emoji with the system font and looks for a coloured pixel; without one the system
     * draws emoji in black and white.
     */
    public static boolean isEmojiBlackAndWhite(Context context) {
        final int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(size * 0.75f);
        new Canvas(bitmap).drawText(new String(Character.toChars(0x1F600)), 0, size * 0.8f, paint);
        final int[] pixels = new int[size * size];
        bitmap.getPixels(pixels, 0, size, 0, 0, size, size);
        bitmap.recycle();
        for (int pixel : pixels) {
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
            view.setColorFilter(0x80FFFFFF, PorterDuff.Mode.SRC_ATOP);
        } else {
            view.clearColorFilter();
        }
    }
}
