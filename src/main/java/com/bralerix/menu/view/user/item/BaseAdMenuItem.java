/*
 * Base for menu items that show an ad in a grid cell. The caller, or a MenuItemFactory, fills in
 * the context, title and icon size through the setters. A subclass builds its view in
 * createItemView, using the factor from getScale and sizing each dp or sp value with scaleValue,
 * so a taller keyboard gets larger icons and text. Every item reports a fixed type, its title and
 * no callback listener.
 */
package com.bralerix.menu.view.user.item;

import android.content.Context;
import android.view.View;

import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.inputmethod.keyboard.settings.KeyboardSettings;

/**
 * Menu item that shows an ad in a grid cell. Sizes are in dp and sp and are scaled with the
 * keyboard height.
 */
public abstract class BaseAdMenuItem extends BaseMenuItem {
    protected Context context;
    protected String title;
    /**
     * Type code that getType returns; a subclass may assign another.
     */
    protected int type = 4096;
    /**
     * Zero until setIconSize is called; an unscaled dp value.
     */
    protected int iconSize;
    /**
     * Base text size in sp, before scaling.
     */
    protected int textSize = 12;
    /**
     * Factor used to size views; 1 leaves sizes as given.
     */
    protected float scale = 1f;
    protected int failedIconRes = R.drawable.menu_ad_failed;

    abstract View createItemView(Context context, float scale);

    /**
     * The current keyboard height against the base height, so a taller keyboard gets larger items.
     */
    protected float getScale(Context context) {
        return KeyboardSettings.getKeyboardHeightRatio(context);
    }

    protected int scaleValue(int value, float scale) {
        // Rounds to the nearest whole unit: 12 sp text at scale 1.25 gives 15, and a 40 dp icon at
        // 1.1 gives 44.
        return Math.round(value * scale);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public ItemListener getCallback() {
        // Always null for ad items, so code that reads the callback must allow for that.
        return null;
    }
}
