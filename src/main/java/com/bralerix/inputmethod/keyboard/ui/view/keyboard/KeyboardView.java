/*
 * A FrameLayout whose children are all treated as popups over the keys.
 */
package com.bralerix.inputmethod.keyboard.ui.view.keyboard;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The keyboard's key area. Views shown over the keys, such as key previews and more-keys panels,
 * are its children: its popups.
 */
public class KeyboardView extends FrameLayout {

    public KeyboardView(Context context) {
        super(context);
    }

    /**
     * Closes every popup shown over the keys.
     */
    public void dismissPopups() {
        // Removes every child, so any view added to this layout disappears, not only popups.
        removeAllViews();
    }
}
