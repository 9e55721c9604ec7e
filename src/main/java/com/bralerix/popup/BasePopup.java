/*
 * Base for popups that keep their PopupWindow in popupWindow, which init fills and show displays.
 */
package com.bralerix.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup shown in its own window. Subclasses build popupWindow in {@link #init(Context)} and
 * show it in {@link #show(View)}.
 */
public abstract class BasePopup {
    protected PopupWindow popupWindow;

    protected abstract void init(Context context);

    protected abstract void show(View view);

    public boolean isShowing() {
        // False while popupWindow is null, before init has run.
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        // Does nothing when the popup is not shown, so repeated calls cause no error.
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }
}
