/*
 * Process-wide holder of the keyboard's layout mode, written by setMode and read by the is-
 * methods. Normal is the only non-custom mode. Float, picture-in-picture and game are told apart
 * by exact value, and only picture-in-picture and game count as special.
 */
package com.bralerix.mode;

/**
 * The keyboard's layout mode. Every mode but the normal one is a custom mode with its own size
 * and position.
 */
public final class KeyboardModeManager {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_FLOAT = 1;
    public static final int MODE_PIP = 2;
    public static final int MODE_GAME = 3;

    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final KeyboardModeManager instance = new KeyboardModeManager();

    private int mode = MODE_NORMAL;

    private KeyboardModeManager() {
    }

    public static KeyboardModeManager getInstance() {
        return instance;
    }

    public void setMode(int mode) {
        // Any int is stored as given; a value outside the four constants counts as custom yet
        // matches none of isFloat, isPip or isGame.
        this.mode = mode;
    }

    public boolean isCustomMode() {
        return mode != MODE_NORMAL;
    }

    /**
     * Any mode other than the normal one is active.
     */
    public boolean isModeActive() {
        return isCustomMode();
    }

    /**
     * Modes in which the keyboard shares the screen with a video or a game.
     */
    public boolean isSpecialMode() {
        // Floating mode is custom but not special.
        return isPip() || isGame();
    }

    public boolean isFloat() {
        return mode == MODE_FLOAT;
    }

    public boolean isPip() {
        return mode == MODE_PIP;
    }

    public boolean isGame() {
        return mode == MODE_GAME;
    }
}
