package com.android.inputmethod.latin;

import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.FrameLayout;

import com.bralerix.applock.AppLockManager;
import com.bralerix.inputmethod.keyboard.config.KeyboardConfig;
import com.bralerix.inputmethod.keyboard.manager.KeyboardSwitcher;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceManager;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceType;
import com.bralerix.inputmethod.keyboard.settings.KeyboardSettings;
import com.bralerix.inputmethod.keyboard.ui.manager.KeyboardViewManager;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

/**
 * The keyboard service.
 */
public class LatinIME extends InputMethodService {
    private static LatinIME instance;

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
        KeyboardViewManager.setHostView(null);
        instance = null;
        super.onDestroy();
    }

    @Override
    public AbstractInputMethodImpl onCreateInputMethodInterface() {
        final AbstractInputMethodImpl impl = super.onCreateInputMethodInterface();
        inputMethod = impl;
        return impl;
    }

    /**
     * The input method interface the system binds to; created here if it was not bound yet.
     */
    public InputMethod getInputManager() {
        if (inputMethod == null) {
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
        hostView.addView(new KeyboardView(this));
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
     * for it.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        KeyboardSwitcher.getInstance().loadKeyboard(info);
        ServiceManager.<KeyboardSettings>getService(ServiceType.SERVICE_SETTING).reset();
    }
}
