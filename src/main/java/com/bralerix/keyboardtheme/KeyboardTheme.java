/*
 * Holds a theme's package name and unpacked folder, and a MediaPlayer for its key sound that
 * stopSound releases.
 */
package com.bralerix.keyboardtheme;

import android.media.MediaPlayer;

import java.io.File;

/**
 * An installed theme: its package and the folder its files were unpacked to.
 */
public class KeyboardTheme {
    private final String packageName;
    private final String path;
    private MediaPlayer soundPlayer;

    public KeyboardTheme(String packageName, String path) {
        this.packageName = packageName;
        this.path = path;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * A theme has a key sound when its folder holds a "sound" file.
     */
    public boolean hasSound() {
        // Checked on disk on each call; a null path means no sound.
        return path != null && new File(path, "sound").isFile();
    }

    public void stopSound() {
        if (soundPlayer != null) {
            soundPlayer.release();
            // Dropped after release so a second stopSound call does nothing.
            soundPlayer = null;
        }
    }
}
