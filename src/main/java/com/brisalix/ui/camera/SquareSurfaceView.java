/*
 * A SurfaceView that measures itself square.
 */
package com.brisalix.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Surface whose height follows its width, for the square recorded video.
 */
public class SquareSurfaceView extends SurfaceView {

    public SquareSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the width constraint as the height constraint too, so a view 720 px wide measures
        // 720 by 720.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
