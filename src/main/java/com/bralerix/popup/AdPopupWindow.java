/*
 * PopupWindow subclass for ad popups, adding no behaviour of its own.
 */
package com.bralerix.popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The window of an ad popup.
 */
public class AdPopupWindow extends PopupWindow {

    public AdPopupWindow(View contentView, int width, int height) {
        // This constructor makes a popup that does not take focus; width and height are pixels or
        // layout constants.
        super(contentView, width, height);
    }
}
