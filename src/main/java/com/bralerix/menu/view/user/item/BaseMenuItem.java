/*
 * Gives menu items empty onShow and onHide hooks and a createView that returns null, leaving the
 * protected view for subclasses to set.
 */
package com.bralerix.menu.view.user.item;

import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseMenuItem implements MenuItem {
    protected View view = null;

    @Override
    public View createView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }
}
