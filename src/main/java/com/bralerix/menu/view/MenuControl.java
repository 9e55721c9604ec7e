/*
 * A menu is given its listener, builds its view with getView for a context and parent, then is
 * shown or hidden, with or without animation.
 */
package com.bralerix.menu.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A keyboard menu that builds its view for a parent and shows or hides it there.
 */
public interface MenuControl {

    void setListener(PopupMenuController.MenuListener listener);

    View getView(Context context, ViewGroup parent);

    void show(boolean animate);

    void hide(boolean animate);

    boolean isShowing();

    void setIsPop(boolean isPop);
}
