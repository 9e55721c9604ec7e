package com.bralerix.menu.view.user.item;

/**
 * Callback that receives a MenuItem through onItemReady.
 */
public interface ItemListener {
    void onItemReady(MenuItem item);
}
