/*
 * A one-method callback that receives the container holding the panel.
 */
package com.bralerix.menu.view.pop;

import android.view.ViewGroup;

/**
 * Set as the tag of a pop panel's view; dismiss removes the panel from the container.
 */
public interface PopListener {
    void dismiss(ViewGroup container);
}
