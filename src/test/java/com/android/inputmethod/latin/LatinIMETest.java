/*
 * Drives the input method service through its lifecycle and checks that it publishes itself and
 * its state to process-wide singletons. Creating the service registers the instance, and
 * onCreateInputView becomes the host view. onStartInput records the editor's input type, and
 * onStartInputView hands the editor to the keyboard and applies the field's settings. Destroying
 * the service clears the instance and host view again. The steps must run in this order, since
 * each assertion reads state that the previous call left in those singletons.
 */
package com.android.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.bralerix.inputmethod.keyboard.config.KeyboardConfig;
import com.bralerix.inputmethod.keyboard.manager.KeyboardSwitcher;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceManager;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceType;
import com.bralerix.inputmethod.keyboard.settings.KeyboardSettings;
import com.bralerix.inputmethod.keyboard.ui.manager.KeyboardViewManager;
import com.bralerix.mode.KeyboardModeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LatinIMETest {

    @Test
    public void serviceHandsItsHostViewAndEditorOn() {
        // After create() alone, the static instance already points at this service.
        ServiceController<LatinIME> controller = Robolectric.buildService(LatinIME.class).create();
        LatinIME ime = controller.get();
        assertSame(ime, LatinIME.getInstance());

        View inputView = ime.onCreateInputView();
        assertSame(KeyboardViewManager.getHostView(), inputView);
        assertSame(inputView, KeyboardViewManager.getCurrentView());

        EditorInfo phone = new EditorInfo();
        phone.inputType = InputType.TYPE_CLASS_PHONE;
        ime.onStartInput(phone, false);
        assertEquals(InputType.TYPE_CLASS_PHONE, KeyboardConfig.getInstance().getInputType());

        // It is onStartInputView, not onStartInput, that binds the editor to the keyboard and
        // applies the field's settings.
        ime.onStartInputView(phone, false);
        assertSame(phone, KeyboardSwitcher.getInstance().getKeyboard().editorInfo);
        KeyboardSettings settings = ServiceManager.getService(ServiceType.SERVICE_SETTING);
        // A phone field takes no suggestions, so neither the strip nor voice input is offered.
        assertTrue(settings.isSuggestionStripHidden());
        assertFalse(settings.isVoiceInputAvailable(phone));
        assertFalse(KeyboardModeManager.getInstance().isFloat());
        // Float mode is switched on in settings first and only shows in the mode manager after the
        // next onStartInputView, here with restarting true.
        settings.setFloatKeyboardMode(true, true);
        ime.onStartInputView(phone, true);
        assertTrue(KeyboardModeManager.getInstance().isFloat());
        // Both the setting and the mode manager are reset, because they are process-wide and would
        // otherwise carry float mode into later tests.
        settings.setFloatKeyboardMode(false, true);
        KeyboardModeManager.getInstance().setMode(KeyboardModeManager.MODE_NORMAL);

        ime.getInputManager().hideSoftInput(0, null);
        controller.destroy();
        // destroy must clear both static references, or later tests would see a dead service and
        // its view.
        assertNull(LatinIME.getInstance());
        assertNull(KeyboardViewManager.getHostView());
    }
}
