package com.bralerix.menu.view.user.item;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Menu entry that builds its own view; onShow and onHide bracket each time it is displayed.
 */
public interface MenuItem {

    int getType();

    String getTitle();

    /**
     * Return the view for this item.
     *
     * @return the view, or null
     */
    View createView(LayoutInflater inflater);

    ItemListener getCallback();

    void onShow();

    void onHide();
}
