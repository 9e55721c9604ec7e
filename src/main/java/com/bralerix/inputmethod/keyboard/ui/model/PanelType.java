/*
 * Each constant carries a layout resource id for KeyboardViewManager.showPanel to inflate; 0 means
 * there is nothing to inflate.
 */
package com.bralerix.inputmethod.keyboard.ui.model;

import com.emoji.inputmethod.desi.dev.R;

/**
 * Panels the keyboard can show on its host view, with their layouts. The emoji board has none
 * here: showing it only takes the shown panel off.
 */
public enum PanelType {
    BOARD_EMOJI(0),
    POP_BRISALIX(R.layout.keyboard_brisalix_panel);

    public final int layout;

    PanelType(int layout) {
        this.layout = layout;
    }
}
