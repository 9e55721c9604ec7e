/*
 * These values also index KeyboardViewManager's three-slot menu arrays, so a new board value needs
 * larger arrays.
 */
package com.bralerix.inputmethod.keyboard.ui.board;

/**
 * Boards that KeyboardViewManager opens over the keyboard. BOARD_MENU is the menu of the docked
 * keyboard, BOARD_MENU_FLOAT the menu of the floating one.
 */
public class BoardType {
    public static final int BOARD_MENU = 1;
    public static final int BOARD_MENU_FLOAT = 2;
}
