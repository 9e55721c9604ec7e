package com.bralerix.menu.view.user.item;

/**
 * Callback that receives a clicked MenuItem through onItemClick.
 */
public interface ItemListener {
    void onItemClick(MenuItem item);
}
