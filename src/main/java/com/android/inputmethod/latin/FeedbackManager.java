/*
 * Keeps one eagerly created instance that caches the key-sound state. refresh must be called to
 * fill it; until then soundOn is false and keySoundName is null. Vibration support is not cached
 * and is asked of the system service on every call.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.bralerix.application.App;
import com.bralerix.inputmethod.keyboard.settings.KeyboardSettings;

/**
 * Key press sound and vibration.
 */
public final class FeedbackManager {
    private static final FeedbackManager instance = new FeedbackManager();

    private boolean soundOn;
    private String keySoundName;

    private FeedbackManager() {
    }

    public static FeedbackManager getInstance() {
        return instance;
    }

    public boolean isVibrationAvailable() {
        final Vibrator vibrator = (Vibrator) App.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        // A missing vibrator service counts as no vibrator.
        return vibrator != null && vibrator.hasVibrator();
    }

    /**
     * Re-reads the sound setting and the key sound name. Keys sound only while the ringer is in
     * normal mode.
     */
    public void refresh() {
        final Context context = App.getAppContext();
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Sound is on only when both the user setting and a normal ringer allow it, so silent or
        // vibrate mode mutes keys even with the setting on. A missing audio service also turns it
        // off.
        soundOn = KeyboardSettings.isSoundOn(PreferenceManager.getDefaultSharedPreferences(context),
                context.getResources())
                && audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        keySoundName = KeyboardSettings.getKeyboardKeySoundName(context, "Default");
    }
}
