/*
 * Builds ad menu items from a context, title and icon size; setup returns the factory, so a chain
 * such as setup(context, title, size).createItem() yields a configured item.
 */
package com.bralerix.menu.view.user.item;

import android.content.Context;

/**
 * Creates ad menu items with the context, title and icon size given to setup.
 */
public abstract class MenuItemFactory {
    protected Context context;
    protected String title;
    protected int iconSize;

    /**
     * Must run before createItem; until then the fields are null and 0.
     */
    public MenuItemFactory setup(Context context, String title, int iconSize) {
        this.context = context;
        this.title = title;
        this.iconSize = iconSize;
        return this;
    }

    public abstract BaseAdMenuItem createItem();
}
