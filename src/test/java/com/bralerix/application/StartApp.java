/*
 * Runs as a JUnit test, so the boot happens inside Robolectric's simulated runtime and every
 * printed line goes to standard output with a [start] prefix. The service is created through
 * ServiceController. The input view is made before onStartInput and onStartInputView, the order an
 * input method service follows. The asserts at the end check that the created view became the
 * keyboard host view and that the application singleton exists, and destroy then stops the
 * service.
 */
package com.bralerix.application;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.keyboard.config.KeyboardConfig;
import com.bralerix.inputmethod.keyboard.ui.manager.KeyboardViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command of the README: boots the app, starts the keyboard service and opens its input
 * view for a text field, printing each step.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        print("application created: " + app.getClass().getName() + ", IMEApplicationLike running: "
                + (IMEApplicationLike.getInstance() != null));
        // Runs the tasks the application queued on the main looper during startup, before the
        // keyboard service is created.
        ShadowLooper.idleMainLooper();

        ServiceController<LatinIME> controller = Robolectric.buildService(LatinIME.class).create();
        LatinIME ime = controller.get();
        print("keyboard service started: " + (LatinIME.getInstance() == ime));

        EditorInfo editor = new EditorInfo();
        editor.packageName = "com.example.notes";
        // A plain text field with auto-correct; the input type printed later shows what
        // KeyboardConfig kept from this editor.
        editor.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT;
        View inputView = ime.onCreateInputView();
        ime.onStartInput(editor, false);
        ime.onStartInputView(editor, false);
        // Casts the input view to a ViewGroup and reads child 0; if the view has no children,
        // getChildAt returns null and the print throws.
        print("input view: " + inputView.getClass().getSimpleName() + " holding "
                + ((android.view.ViewGroup) inputView).getChildAt(0).getClass().getSimpleName()
                + ", host view of the keyboard: " + (KeyboardViewManager.getHostView() == inputView));
        print("editor input type handed on: " + KeyboardConfig.getInstance().getInputType());

        assertSame(inputView, KeyboardViewManager.getHostView());
        assertTrue(IMEApplicationLike.getInstance() != null);
        controller.destroy();
        print("keyboard service stopped");
    }

    private static void print(String line) {
        System.out.println("[start] " + line);
    }
}
