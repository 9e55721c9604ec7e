/*
 * Popups are shown into a parent ViewGroup with PopupData, rebound by bindData, hidden with a
 * Bundle, and describe themselves as modal, floating, cancelable or touchable.
 */
package com.bralerix.inputmethod.keyboard.popup;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * A popup shown inside the keyboard's views.
 */
public interface Popup {

    void show(ViewGroup parent, PopupData data);

    boolean isShown();

    void hide(Bundle bundle);

    void bindData(PopupData data);

    void onDestroy();

    boolean isModal();

    boolean isFloating();

    boolean getCancelable();

    boolean getTouchable();

    /**
     * @return whether the back event was consumed
     */
    boolean onBackPressed();
}
