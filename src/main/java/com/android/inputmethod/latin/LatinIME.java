/*
 * Runs the keyboard as an input method service and wires the platform lifecycle into the
 * keyboard's managers. onCreate publishes the running service through a static reference, and
 * onDestroy clears it. onCreateInputView builds the host layout and hands it to
 * KeyboardViewManager. Each new editor first passes through onStartInput, which gives its
 * EditorInfo to the keyboard config and the app lock, then through onStartInputView, which loads
 * the keyboard and picks normal or floating mode.
 */
package com.android.inputmethod.latin;

import android.inputmethodservice.InputMethodService;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.inputmethod.latin.utils.DeviceOverrideUtils;
import com.bralerix.applock.AppLockManager;
import com.bralerix.inputmethod.keyboard.config.KeyboardConfig;
import com.bralerix.inputmethod.keyboard.manager.KeyboardSwitcher;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceManager;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceType;
import com.bralerix.inputmethod.keyboard.settings.KeyboardSettings;
import com.bralerix.inputmethod.keyboard.ui.board.BoardType;
import com.bralerix.inputmethod.keyboard.ui.manager.KeyboardViewManager;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.bralerix.mode.KeyboardModeManager;
import com.emoji.inputmethod.desi.dev.R;

/**
 * The keyboard service.
 */
public class LatinIME extends InputMethodService {
    /**
     * Set in onCreate and cleared in onDestroy; only one service instance is tracked.
     */
    private static LatinIME instance;

    /**
     * Remembered from the last onCreateInputMethodInterface call.
     */
    private InputMethod inputMethod;

    /**
     * Null while the service is not running.
     */
    public static LatinIME getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        // The host view is dropped first, so the keyboard's view manager no longer points at this
        // service's views after it is destroyed.
        KeyboardViewManager.setHostView(null);
        instance = null;
        super.onDestroy();
    }

    @Override
    public AbstractInputMethodImpl onCreateInputMethodInterface() {
        // The framework's own implementation is returned unchanged; the override only records it.
        final AbstractInputMethodImpl impl = super.onCreateInputMethodInterface();
        inputMethod = impl;
        return impl;
    }

    /**
     * The input method interface the system binds to; created here if it was not bound yet.
     */
    public InputMethod getInputManager() {
        if (inputMethod == null) {
            // The call stores the new interface in inputMethod through the override above.
            onCreateInputMethodInterface();
        }
        return inputMethod;
    }

    /**
     * The input view is the host view that popups, the menu and panels are added to.
     */
    @Override
    public View onCreateInputView() {
        final FrameLayout hostView = new FrameLayout(this);
        // The keyboard view is added first, so the menu key, added later, is drawn on top of it.
        hostView.addView(new KeyboardView(this));
        // The menu key opens the keyboard menu over the keys and closes it again.
        final ImageView menuKey = new ImageView(this);
        menuKey.setId(R.id.menu_key);
        menuKey.setImageResource(R.drawable.menu_logo);
        menuKey.setContentDescription(getString(R.string.menu_title));
        menuKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the menu board and its floating variant are switched on, in this order.
                KeyboardViewManager.setBoardState(BoardType.BOARD_MENU, true);
                KeyboardViewManager.setBoardState(BoardType.BOARD_MENU_FLOAT, true);
            }
        });
        // The menu key is a square as wide as the menu tab height, pinned to the top-start corner.
        final int keySize = getResources().getDimensionPixelSize(R.dimen.menu_tab_height);
        hostView.addView(menuKey, new FrameLayout.LayoutParams(keySize, keySize, Gravity.TOP | Gravity.START));
        KeyboardViewManager.setHostView(hostView);
        return hostView;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        KeyboardConfig.getInstance().onStartInput(attribute);
        AppLockManager.getInstance().onEditorStarted(attribute);
    }

    /**
     * Loads the keyboard for the editor and drops the cached settings, so they are read again
     * for it; the keyboard floats when the float setting of the orientation is on.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        KeyboardSwitcher.getInstance().loadKeyboard(info);
        final KeyboardSettings settings = ServiceManager.getService(ServiceType.SERVICE_SETTING);
        // The settings are reset before the float setting is read, so the mode is chosen from
        // values read for this editor.
        settings.reset();
        KeyboardModeManager.getInstance().setMode(settings.isFloatKeyboard(DeviceOverrideUtils.isPortrait(this))
                ? KeyboardModeManager.MODE_FLOAT : KeyboardModeManager.MODE_NORMAL);
    }
}
