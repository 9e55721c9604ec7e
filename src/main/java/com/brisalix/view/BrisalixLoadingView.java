/*
 * A progress spinner paired with a loading flag. startLoading sets the flag and shows the spinner.
 * release and showFirstFrame clear the flag and hide it, and showFirstFrame also reveals the given
 * preview surface.
 */
package com.brisalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.ProgressBar;

/**
 * Spinner over the camera preview from the start of the show until the renderer's first frame.
 */
public class BrisalixLoadingView extends ProgressBar {
    /**
     * True from startLoading until release, and read through isLoading.
     */
    private boolean loading;

    public BrisalixLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        loading = true;
        setVisibility(VISIBLE);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Hides the spinner before revealing the preview, so this call never leaves both showing.
     */
    public void showFirstFrame(SurfaceView preview) {
        release();
        preview.setVisibility(VISIBLE);
    }

    public void release() {
        loading = false;
        // GONE rather than INVISIBLE, so the spinner also stops taking layout space.
        setVisibility(GONE);
    }
}
