/*
 * Holds the app's global switches as static fields of a class that cannot be instantiated. The
 * final booleans are constant variables, so their values are fixed into each reader when it is
 * built, and a change takes effect only once those readers are rebuilt. The non-final fields are
 * shared mutable process state. Any code, tests included, can flip them at run time, and they stay
 * changed until the process ends.
 */
package com.common.config;

/**
 * Build-time switches of the app.
 */
public final class AppConfig {
    /**
     * A lite build: system emoji style by default, no selector bar, no threshold doubling.
     */
    public static final boolean LITE_BUILD = false;
    /**
     * These are fixed at build time. Unlike the non-final switches further down, nothing can
     * change them while the app runs.
     */
    public static final boolean ENABLE_NO_SUGGEST_CHECK = true;
    public static final boolean ACCESSIBILITY_FEATURE = true;
    public static final boolean DEFAULT_EMOJI_PREDICTION = true;
    /**
     * Tablets draw a random no-delay default for the key preview once.
     */
    public static final boolean PREVIEW_DELAY_RANDOM = true;
    public static final boolean ALWAYS_NO_DELAY = false;
    public static final boolean FEATURE_ONE = false;
    public static final boolean FEATURE_TWO = true;
    /**
     * Key position bucket from the device id's parity instead of a stored random draw.
     */
    public static final boolean ADJUST_POS_BY_ID = false;

    /**
     * Compile-time constants like the upper-case ones, despite their field-style names.
     */
    public static final boolean fullVersion = true;
    public static final boolean preInstall = false;
    public static final boolean isNoKika = true;
    /**
     * Built-in AdMob items added when the ad config lacks them.
     */
    public static final boolean CALL_FINISH_AD_ENABLED = false;
    public static final boolean SCREEN_ON_AD_ENABLED = false;
    /**
     * Off turns off the detail, emoji, menu and top-bar ad items.
     */
    public static final boolean EXTRA_ADS_ENABLED = true;
    /**
     * Five bundled brisalix models instead of one.
     */
    public static boolean brisalixMultiModel = false;
    /**
     * Model download address: a pack is fetched from this prefix followed by its name (any URL
     * the platform opens, e.g. a local folder or a loopback server in tests). Empty until set.
     */
    public static String brisalixModelUrl = "";

    /**
     * The keyboard menu's title bar shows its title text instead of its icon.
     */
    public static final boolean showMenuTitle = false;
    /**
     * Login through the account server; off stores the chosen account as key and name.
     */
    public static boolean serverLoginEnabled = true;
    /**
     * Keyboard popups are inflated again on every show outside float mode, instead of reused.
     */
    public static boolean popupRecreate = false;
    /**
     * Keyboard popups outside float mode are kept inside the keyboard's side margins.
     */
    public static boolean popupViewFix = true;
    /**
     * The privacy notice links the plain-words policy instead of the full one.
     */
    public static boolean useClearPolicy = false;
    /**
     * Accessibility services can follow the privacy notice's policy link by clicking its text.
     */
    public static boolean accessibilityEnabled = true;

    /**
     * Private, so the class only serves its static switches and cannot be instantiated from
     * outside.
     */
    private AppConfig() {
    }
}
