/*
 * Keeps the passed array itself, not a copy, so later writes to it show through; a null array
 * makes every slot null.
 */
package com.bralerix.inputmethod.keyboard.popup;

/**
 * Values handed to a popup by slot.
 */
public class PopupData {
    private final Object[] data;

    public PopupData(Object... data) {
        this.data = data;
    }

    /**
     * @return the value in the slot, or null when there is no such slot
     */
    public Object getData(int index) {
        return data != null && index >= 0 && index < data.length ? data[index] : null;
    }
}
