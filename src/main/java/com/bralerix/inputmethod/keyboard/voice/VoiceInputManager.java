/*
 * A static check that caches nothing: every call asks SpeechRecognizer again, using the
 * application context.
 */
package com.bralerix.inputmethod.keyboard.voice;

import android.speech.SpeechRecognizer;

import com.bralerix.application.App;

public final class VoiceInputManager {
    private VoiceInputManager() {
    }

    /**
     * True when the device has a speech recognition service.
     */
    public static boolean isAvailable() {
        return SpeechRecognizer.isRecognitionAvailable(App.getAppContext());
    }
}
