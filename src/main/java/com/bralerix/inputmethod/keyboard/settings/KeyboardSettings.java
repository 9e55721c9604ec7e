/*
 * Holds the keyboard's settings as a single object: it reads them from default SharedPreferences,
 * app resources and device state, and caches most of them in memory. Instance getters load a value
 * on first use into a tri-state int field or a nullable field, and return the cached copy after
 * that. Setters update the cache and write the preference together. init() must run first because
 * it binds the context and preferences every instance getter reads. load() warms the common
 * caches, and reset() sends the per-setting caches back to unknown so the next getter reloads
 * them. Static helpers work out keyboard sizes, margins and preference keys from the current mode,
 * orientation and screen size.
 */
package com.bralerix.inputmethod.keyboard.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.core.dictionary.internal.DictionaryTypes;
import com.android.inputmethod.core.suggest.model.SuggestionList;
import com.android.inputmethod.latin.FeedbackManager;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.SettingsSnapshot;
import com.android.inputmethod.latin.SubtypeManager;
import com.android.inputmethod.latin.utils.DeviceOverrideUtils;
import com.android.inputmethod.latin.utils.InputTypeUtils;
import com.android.inputmethod.latin.utils.StringUtils;
import com.android.inputmethod.latin.utils.SubtypeUtils;
import com.android.inputmethod.latin.utils.SuggestionListUtils;
import com.common.config.AppConfig;
import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.accessibility.utils.AccessibilityUtils;
import com.bralerix.application.App;
import com.bralerix.inputmethod.keyboard.internal.PunctuationUtils;
import com.bralerix.inputmethod.keyboard.manager.KeyboardSwitcher;
import com.bralerix.inputmethod.keyboard.manager.OrientationManager;
import com.bralerix.inputmethod.keyboard.settings.config.FeatureConfig;
import com.bralerix.inputmethod.keyboard.ui.manager.KeyboardViewManager;
import com.bralerix.inputmethod.keyboard.voice.VoiceInputManager;
import com.bralerix.keyboardtheme.KeyboardTheme;
import com.bralerix.keyboardtheme.ThemeManager;
import com.bralerix.mode.DeviceModeUtils;
import com.bralerix.mode.KeyboardModeManager;
import com.bralerix.mode.NavigationBarUtils;
import com.bralerix.mode.ScreenUtils;
import com.bralerix.mode.floating.FloatingModeUtils;
import com.bralerix.modularization.CoolFont;
import com.bralerix.modularization.Font;
import com.bralerix.utils.ErrorReporter;
import com.bralerix.utils.FlagUtils;
import com.bralerix.utils.LayoutUtils;
import com.bralerix.utils.NetworkUtils;
import com.bralerix.utils.PrefUtils;
import com.bralerix.utils.ViewUtils;
import com.bralerix.utils.WeatherUtils;
import com.xinmei.cpufeatures.CpuFeatures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 配置
 */
public final class KeyboardSettings implements SettingsLoader {
    /**
     * Static flag that is read and written from outside; nothing in this class uses it.
     */
    public static boolean enabled;
    /**
     * Result of the last refreshVoiceEnabled() call. It stays false until that method has run at
     * least once.
     */
    private static boolean voiceEnabled;
    /**
     * Index appended to the "WallpaperPath" key, so the portrait wallpaper is stored under
     * "WallpaperPath2" and the landscape one under "WallpaperPath3".
     */
    private static int wallpaperIndexPortrait = 2;
    private static int wallpaperIndexLandscape = 3;

    /**
     * See {@link #isSymbolPrecededBySpace(int)}.
     */
    private int[] symbolsPrecededBySpace;

    /**
     * See {@link #isSymbolFollowedBySpace(int)}.
     */
    private int[] symbolsFollowedBySpace;
    /**
     * Sorted code points of the word-connector resource string, filled on first use. The sort is
     * what lets binary search work on it.
     */
    private int[] wordConnectors;
    /**
     * Raw separator characters from resources. isWordSeparator() and getWordSeparators() both fill
     * it on first use, and reset() does not clear it.
     */
    private String wordSeparators;
    /**
     * Punctuation suggestions built once from resources. reset() leaves it alone.
     */
    private SuggestionList suggestedPunctuations;

    /**
     * Set only through setShown(), which refuses to mark the keyboard shown while no keyboard view
     * exists.
     */
    private boolean shown = false;
    private boolean reloading = false;
    private Context appContext;

    /**
     * Tri-state cache written by setLandSeparate(). Like the fields below, -1 means not yet
     * loaded, 0 means false and 1 means true.
     */
    private int landSeparate = -1;
    /**
     * Same tri-state scheme; holds the result of isEmojiBlackAndWhite().
     */
    private int cachedBlackAndWhite = -1;
    /**
     * Null means not yet resolved. getEmojiStyle() fills it, and setEmojiStyle() overwrites it.
     */
    private String emojiStyle;
    /**
     * Fallback emoji style. init() sets it per build, and getEmojiStyle() may change it on first
     * resolution for some device makers.
     */
    private String defaultEmojiStyle;
    private String message;
    /**
     * Context of the package named by the emoji style. It is null when no such package could be
     * opened, and getPackageContext() then falls back to appContext.
     */
    private Context packageContext;
    private SharedPreferences prefs;

    /**
     * Integer values cached from resources, with -1 as the "not loaded" marker. A resource that
     * really held -1 would be read again on every call.
     */
    private int sentenceSeparator = -1;
    private int autoCap = -1;
    private int hasSpaces = -1;
    private long doubleSpaceTimeout = -1;

    private int vibrate = -1;
    private int sound = -1;
    private int voiceInputState = -1;
    private int popupOn = -1;
    /**
     * Any negative value means not loaded. The getter tests "< 0", not equality with -1.
     */
    private float keypressVolume = -1;
    //自动矫正阈值，自动纠错时用到
    private float autoCorrectionThreshold = -1f;
    private int blockOffensive = -1;
    private int nextWordPrediction = -1;
    private int suggestionVisibility = -1;
    private int autoCorrectionEnabled = -1;
    private int doubleSpacePeriod = -1;
    //手势输入
    private int gestureInput = -1;
    private int gesturePreviewTrail = -1;
    //智能短语手势
    private int gestureSpaceAware = -1;
    /**
     * Milliseconds. setLongpressTimeout() changes only this cached value and writes nothing to
     * preferences.
     */
    private int longpressTimeout = -1;
    private int vibrationDuration = -1;
    // 轴心轨迹(sliding key input preview)
    private int slidingKeyPreview = -1;
    // 单词联想
    private int recommendations = -1;
    // 竖屏
    private int floatPortrait = -1;
    // 横屏
    private int floatLandscape = -1;
    // emoji预测，在suggestion上开关
    private int emojiPrediction = -1;
    //表情是否激活过
    private int brisalixActivated = -1;

    /**
     * Built lazily by getSettingsSnapshot() from the current keyboard and fullscreen state.
     * reset() drops it so the next reader builds a fresh one.
     */
    private SettingsSnapshot settingsSnapshot;

    /**
     * The three resource ids that a stored "show_suggestions_setting" string is matched against.
     * The matching id, not the string, is what gets cached.
     */
    private static final int[] suggestionVisibilityValues = new int[] {
            R.string.prefs_suggestion_visibility_show_value,
            R.string.prefs_suggestion_visibility_show_only_portrait_value,
            R.string.prefs_suggestion_visibility_hide_value
    };

    private String emptyString = "";

    @Override
    public void init() {
        // Every instance getter reads appContext and prefs, so calling any of them before init()
        // would hit null fields.
        appContext = App.getAppContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Lite builds fall back to the "System" emoji style and other builds to "Default".
        // getEmojiStyle() can still override this per device.
        if (AppConfig.LITE_BUILD) {
            defaultEmojiStyle = "System";
        } else {
            defaultEmojiStyle = "Default";
        }
        // Fonts are set up and a default portrait or landscape keyboard height is stored once,
        // before any layout code asks for the height.
        initFonts(appContext);
        initKeyboardHeight(appContext);
    }

    @Override
    public void load() {
        // Warm up the cached values.
        getMessage();
        getEmojiStyle();
        isCustomKeyboardEnabled();
        // Tops up the stored recent-emoji list with defaults, so the emoji panel starts with a
        // full row set.
        initEmojiRecent(appContext);
        getSuggestedPunctuations();
        getSentenceSeparator();
        isAutoCap();
        isSpaceSeparated();
        getDoubleSpaceTimeout();
        isVibrate();
        isSound();
    }

    /**
     * Sends the per-setting caches back to their unknown markers so the next getter reloads from
     * preferences and resources. Resource-derived caches are kept: the symbol arrays, word
     * separators and suggested punctuations. So are emoji black-and-white aside from its own
     * field, the package context and landSeparate's stored preference.
     */
    public void reset() {
        landSeparate = -1;
        cachedBlackAndWhite = -1;
        emojiStyle = null;
        message = null;
        settingsSnapshot = null;
        sentenceSeparator = -1;
        autoCap = -1;
        hasSpaces = -1;
        doubleSpaceTimeout = -1;
        vibrate = -1;
        sound = -1;
        voiceInputState = -1;
        popupOn = -1;
        keypressVolume = -1;
        autoCorrectionThreshold = -1f;
        blockOffensive = -1;
        nextWordPrediction = -1;
        suggestionVisibility = -1;
        autoCorrectionEnabled = -1;
        doubleSpacePeriod = -1;
        gestureInput = -1;
        gesturePreviewTrail = -1;
        gestureSpaceAware = -1;
        longpressTimeout = -1;
        vibrationDuration = -1;
        slidingKeyPreview = -1;
        recommendations = -1;
        floatPortrait = -1;
        floatLandscape = -1;
        emojiPrediction = -1;
        brisalixActivated = -1;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        // Showing is ignored while no keyboard view exists, so shown never becomes true without a
        // view. Hiding is always accepted.
        if (shown && KeyboardViewManager.getCurrentView() == null) {
            return;
        }
        this.shown = shown;
    }

    public boolean isReloading() {
        return reloading;
    }

    public void setReloading(boolean reloading) {
        this.reloading = reloading;
    }

    /**
     * Test given code point is contained in preceded-by-space symbols list.
     *
     * @param code the code point to be tested.
     * @return true if the given code point is contained in the list, otherwise false.
     */
    public boolean isSymbolPrecededBySpace(final int code) {
        if (symbolsPrecededBySpace == null) {
            final String symbols = appContext.getResources()
                    .getString(R.string.symbols_preceded_by_space);
            symbolsPrecededBySpace = StringUtils.stringToCodePoints(symbols);
            // Arrays.binarySearch needs sorted input. The resource order is arbitrary, so without
            // this sort lookups could miss code points that are present.
            Arrays.sort(symbolsPrecededBySpace);
        }
        return Arrays.binarySearch(symbolsPrecededBySpace, code) >= 0;
    }

    /**
     * Test given code point is contained in followed-by-space symbols list.
     *
     * @param code the code point to be tested.
     * @return true if the given code point is contained in the list, otherwise false.
     */
    public boolean isSymbolFollowedBySpace(final int code) {
        if (symbolsFollowedBySpace == null) {
            final String symbols = appContext.getResources()
                    .getString(R.string.symbols_followed_by_space);
            symbolsFollowedBySpace = StringUtils.stringToCodePoints(symbols);
            Arrays.sort(symbolsFollowedBySpace);
        }
        return Arrays.binarySearch(symbolsFollowedBySpace, code) >= 0;
    }

    /**
     * Loaded like the preceded-by-space list: resource string to code points, sorted once, then
     * binary search on each call.
     */
    public boolean isWordConnector(final int code) {
        if (wordConnectors == null) {
            final String symbols = appContext.getResources()
                    .getString(R.string.symbols_word_connectors);
            wordConnectors = StringUtils.stringToCodePoints(symbols);
            Arrays.sort(wordConnectors);
        }
        return Arrays.binarySearch(wordConnectors, code) >= 0;
    }

    public boolean isWordCharacter(final int code) {
        // A letter or a listed connector counts as part of a word. For example, if "'" is in the
        // connector resource, "don't" stays one word.
        return Character.isLetter(code) || isWordConnector(code);
    }

    public SuggestionList getSuggestedPunctuations() {
        if (suggestedPunctuations == null) {
            final String puncs = appContext.getResources()
                    .getString(R.string.suggested_punctuations);
            // Each punctuation string from the resource becomes one hard-coded suggestion entry;
            // see createSuggestedPunctuations().
            suggestedPunctuations = createSuggestedPunctuations(PunctuationUtils.splitPunctuations(puncs));
        }
        return suggestedPunctuations;
    }

    public boolean isWordSeparator(final int code) {
        // When the build flag is on and the editor is in no-suggest mode, no character is treated
        // as a separator, whatever the resource lists.
        if (AppConfig.ENABLE_NO_SUGGEST_CHECK && InputTypeUtils.isNoSuggestMode()) {
            return false;
        }
        if (wordSeparators == null) {
            wordSeparators = appContext.getResources().getString(R.string.symbols_word_separators);
        }
        // Checks membership by converting the code to a single char and searching the resource
        // string for it.
        return wordSeparators.contains(String.valueOf((char) code));
    }

    public String getWordSeparators() {
        if (wordSeparators == null) {
            wordSeparators = appContext.getResources().getString(R.string.symbols_word_separators);
        }
        return wordSeparators;
    }

    public int getSentenceSeparator() {
        if (sentenceSeparator == -1) {
            sentenceSeparator = appContext.getResources().getInteger(R.integer.sentence_separator);
        }
        return sentenceSeparator;
    }

    public boolean isAutoCap() {
        if (autoCap == -1) {
            // Auto-capitalization defaults to on when the preference has never been written. The
            // result is cached as 1 or 0.
            autoCap = prefs.getBoolean("auto_cap", true) ? 1 : 0;
            return autoCap != 0;
        }
        return autoCap > 0;
    }

    public void setAutoCap(boolean set) {
        autoCap = set ? 1 : 0;
        // The cache is updated at once. apply() writes the preference asynchronously, so other
        // readers of the file may see the old value for a short time.
        prefs.edit().putBoolean("auto_cap", set).apply();
    }

    public boolean isBlockOffensive() {
        if (blockOffensive == -1) {
            // The default comes from a resource flag rather than a literal, so it can differ
            // between resource configurations.
            boolean defaultValue = appContext.getResources().getBoolean(
                    R.bool.config_block_potentially_offensive);
            blockOffensive = prefs.getBoolean("pref_key_block_potentially_offensive",
                    defaultValue) ? 1 : 0;
            return blockOffensive != 0;
        }
        return blockOffensive > 0;
    }

    public void setBlockOffensive(boolean block) {
        blockOffensive = block ? 1 : 0;
        prefs.edit().putBoolean("pref_key_block_potentially_offensive", block).apply();
    }

    public boolean isQwertyKeyboard(int keyboardResourceId) {
        return isCustomKeyboardEnabled() && keyboardResourceId == R.xml.kbd_qwerty;
    }

    public boolean isNextWordPrediction() {
        if (nextWordPrediction == -1) {
            nextWordPrediction = prefs.getBoolean("next_word_prediction",
                    appContext.getResources().getBoolean(R.bool.config_default_next_word_prediction)) ? 1 : 0;
            return nextWordPrediction != 0;
        }
        return nextWordPrediction > 0;
    }

    public void setNextWordPrediction(boolean nxtWordPred) {
        nextWordPrediction = nxtWordPred ? 1 : 0;
        prefs.edit().putBoolean("next_word_prediction", nxtWordPred).apply();
    }

    public boolean isSuggestionVisible(int orientation) {
        // Resolves the stored string to one of the three resource ids. If the stored string
        // matches none of them, the cache stays -1, is resolved again on the next call, and the
        // method returns false.
        if (suggestionVisibility == -1) {
            final Resources res = appContext.getResources();
            final String showSuggestions = prefs.getString(
                    "show_suggestions_setting",
                    res.getString(R.string.prefs_suggestion_visibility_default_value));
            for (int visibility : suggestionVisibilityValues) {
                if (showSuggestions.equals(res.getString(visibility))) {
                    suggestionVisibility = visibility;
                    break;
                }
            }
        }
        final boolean isValueShown = (suggestionVisibility == R.string.prefs_suggestion_visibility_show_value);

        // "Portrait only" also shows suggestions in the custom keyboard mode. For example,
        // landscape with custom mode off gives false, and the same setting with custom mode on
        // gives true.
        final boolean isValueShownForOnlyPortrait = (suggestionVisibility == R.string.prefs_suggestion_visibility_show_only_portrait_value)
                && (orientation == Configuration.ORIENTATION_PORTRAIT || KeyboardModeManager.getInstance().isCustomMode());
        return isValueShown || isValueShownForOnlyPortrait;
    }

    public boolean isAutoCorrectionEnabled() {
        if (autoCorrectionEnabled == -1) {
            // The threshold mode is stored per locale under "<locale>_auto_correction_threshold",
            // for example "en_US_auto_correction_threshold", with the modest mode index as the
            // default.
            Locale locale = SubtypeManager.getInstance().getCurrentLocale();
            String correctionThreshold = getAutoCorrectionThresholdMode(prefs,
                    appContext.getResources().getString(R.string.auto_correction_threshold_mode_index_modest),
                    locale.toString());

            boolean isSettingAutoCorrectionEnabled = !correctionThreshold.equals(appContext.getResources().getString(
                    R.string.auto_correction_threshold_mode_index_off));
            boolean isSuggestionsEnabled = !getSettingsSnapshot().isCorrectionDisabled;

            // Needs both conditions: the mode is not the "off" index, and the settings snapshot
            // does not disable correction. The result stays cached until reset() or
            // invalidateAutoCorrection().
            autoCorrectionEnabled = isSettingAutoCorrectionEnabled && isSuggestionsEnabled ? 1 : 0;
            return autoCorrectionEnabled > 0;
        }
        return autoCorrectionEnabled > 0;
    }

    public void invalidateAutoCorrection(boolean force) {
        // Clears both auto-correction caches, so the next reads recompute them from the locale
        // that is current at that time.
        autoCorrectionEnabled = -1;
        autoCorrectionThreshold = -1f;
    }

    public boolean isDoubleSpacePeriod() {
        if (doubleSpacePeriod == -1) {
            doubleSpacePeriod = prefs.getBoolean("pref_key_use_double_space_period",
                    true) ? 1 : 0;
            return doubleSpacePeriod != 0;
        }
        return doubleSpacePeriod > 0;
    }

    public void setDoubleSpacePeriod(boolean set) {
        doubleSpacePeriod = set ? 1 : 0;
        prefs.edit().putBoolean("pref_key_use_double_space_period", set).apply();
    }

    public boolean isGestureInput() {
        if (gestureInput == -1) {
            // Gesture typing needs the build-config resource flag as well as the preference, which
            // defaults to on.
            gestureInput = isGestureInputBuildEnabled(appContext.getResources())
                    && prefs.getBoolean("gesture_input", true) ? 1 : 0;
            return gestureInput != 0;
        }
        return gestureInput > 0;
    }

    public void setGestureInput(boolean isEnabled) {
        // The given value is cached as is. The build-config check applies only when the value is
        // next loaded from preferences after a reset.
        gestureInput = isEnabled ? 1 : 0;
        prefs.edit().putBoolean("gesture_input", isEnabled).apply();
    }

    public boolean isGesturePreviewTrail() {
        if (gesturePreviewTrail == -1) {
            gesturePreviewTrail = prefs.getBoolean("pref_gesture_preview_trail", true) ? 1 : 0;
            return gesturePreviewTrail != 0;
        }
        return gesturePreviewTrail > 0;
    }

    public void setGesturePreviewTrail(boolean isEnabled) {
        gesturePreviewTrail = isEnabled ? 1 : 0;
        prefs.edit().putBoolean("pref_gesture_preview_trail", isEnabled).apply();
    }

    public boolean isSlidingKeyInputPreview() {
        if (slidingKeyPreview == -1) {
            slidingKeyPreview = prefs.getBoolean("pref_sliding_key_input_preview", true) ? 1 : 0;
            return slidingKeyPreview != 0;
        }
        return slidingKeyPreview > 0;
    }

    public void setSlidingKeyInputPreview(boolean isEnabled) {
        slidingKeyPreview = isEnabled ? 1 : 0;
        prefs.edit().putBoolean("pref_sliding_key_input_preview", isEnabled).apply();

    }

    public boolean isRecommendations() {
        if (recommendations == -1) {
            recommendations = prefs.getBoolean("pref_recommendations", true) ? 1 : 0;
            return recommendations != 0;
        }
        return recommendations > 0;
    }

    public void setRecommendations(boolean isEnabled) {
        recommendations = isEnabled ? 1 : 0;
        prefs.edit().putBoolean("pref_recommendations", isEnabled).apply();
    }

    public boolean isGestureSpaceAware() {
        if (gestureSpaceAware == -1) {
            // Read through PrefUtils rather than the prefs field. The default comes from the
            // phrase-gesture resource flag, and no setter exists in this class.
            gestureSpaceAware = PrefUtils.getBoolean(appContext,
                    "pref_gesture_space_aware",
                    appContext.getResources().getBoolean(
                            R.bool.config_default_phrase_gesture_enabled)) ? 1 : 0;
            return gestureSpaceAware != 0;
        }
        return gestureSpaceAware > 0;
    }

    public boolean isSpaceSeparated() {
        // These three locale checks run before the cache on every call, so a spaceless current
        // language gives false even if a cached 1 exists.
        if (KeyboardViewManager.isSpacelessLanguage("th") || KeyboardViewManager.isSpacelessLanguage("lo_LA") ||
                KeyboardViewManager.isSpacelessLanguage("km_KH")) {
            return false;
        }
        if (hasSpaces == -1) {
            hasSpaces = appContext.getResources().getBoolean(
                    R.bool.current_language_has_spaces) ? 1 : 0;
            return hasSpaces != 0;
        }
        return hasSpaces > 0;
    }

    public long getDoubleSpaceTimeout() {
        if (doubleSpaceTimeout == -1) {
            doubleSpaceTimeout = appContext.getResources().getInteger(R.integer.config_double_space_period_timeout);
        }

        return doubleSpaceTimeout;
    }

    public boolean isVibrate() {
        // With the accessibility feature built in and accessibility active, vibration is reported
        // off before the cache is consulted, and the cache is left untouched.
        if (AppConfig.ACCESSIBILITY_FEATURE
                && AccessibilityUtils.isAccessibilityActive()) {
            return false;
        }
        if (vibrate == -1) {
            // True only when the device can vibrate and the preference is on. The preference
            // default comes from resources.
            vibrate = FeedbackManager.getInstance().isVibrationAvailable()
                    && prefs.getBoolean("vibrate_on", appContext.getResources().getBoolean(
                    R.bool.config_default_vibration_enabled)) ? 1 : 0;

            return vibrate != 0;
        }
        return vibrate > 0;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate ? 1 : 0;
        prefs.edit().putBoolean("vibrate_on", vibrate).apply();
    }

    public boolean isSound() {
        if (AppConfig.ACCESSIBILITY_FEATURE
                && AccessibilityUtils.isAccessibilityActive()) {
            return false;
        }
        if (sound == -1) {
            boolean defSound = appContext.getResources().getBoolean(
                    R.bool.config_default_sound_enabled);
            sound = prefs.getBoolean("sound_on", defSound) ? 1 : 0;
            return sound != 0;
        }
        return sound > 0;
    }

    public void setSound(boolean sound) {
        this.sound = sound ? 1 : 0;
        prefs.edit().putBoolean("sound_on", sound).apply();
        // After storing the flag, applySound() picks a key-sound name when sound is turned on, or
        // stops a playing theme sound when it is turned off.
        applySound(sound);
    }

    public boolean isVoiceInputAvailable(EditorInfo editorInfo) {
        // A cached 1 gives true. The first call instead runs isVoiceInputKeyEnabled(), which may
        // also rewrite preferences, and caches the result.
        boolean isEnabledByDefault = voiceInputState > 0;
        if (voiceInputState == -1) {
            isEnabledByDefault = isVoiceInputKeyEnabled(prefs, appContext.getResources());
            voiceInputState = isEnabledByDefault ? 1 : 0;
        }
        final boolean isNormalSuggestMode = SubtypeManager.getInstance().isSuggestionEnabled();
        final int inputType = null != editorInfo ? editorInfo.inputType : 0;
        // Voice input is offered only when suggestions are enabled for the subtype, the voice key
        // is enabled, and the editor's input type is a suggesting type. A null editorInfo is
        // treated as input type 0.
        return isNormalSuggestMode && isEnabledByDefault
                && !InputTypeUtils.isNonSuggestingType(inputType);
    }

    public static boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    public static void refreshVoiceEnabled(){
        // Takes a snapshot of VoiceInputManager availability into the static flag;
        // isVoiceEnabled() returns this snapshot until the next refresh.
        voiceEnabled = VoiceInputManager.isAvailable();
    }

    public boolean isPopupOn() {
        if (popupOn == -1) {
            // See isKeyPreviewPopupOn(): if the resource hides the option, the resource default
            // wins over any stored choice.
            popupOn = isKeyPreviewPopupOn(prefs, appContext.getResources()) ? 1 : 0;
            return popupOn != 0;
        }
        return popupOn > 0;
    }

    public void setPopupOn(boolean popupMode) {
        popupOn = popupMode ? 1 : 0;
        prefs.edit().putBoolean("popup_on", popupMode).apply();
    }

    public float getKeypressVolume() {
        if (keypressVolume < 0) {
            float volume = PrefUtils.getFloat(appContext, "pref_keypress_sound_volume", -1f);
            // Written as !(volume >= 0) so a NaN, as well as the missing-value default of -1,
            // falls back to the device default volume.
            if (!(volume >= 0)) {
                volume = getKeypressVolumeDefault(appContext.getResources());
            }
            keypressVolume = volume;
            return volume;
        }
        return keypressVolume;
    }

    public void setKeypressVolume(float volume) {
        // Stored through PrefUtils. The cache is updated after the write, so a later
        // getKeypressVolume() returns this value without reading it back.
        PrefUtils.put(appContext, "pref_keypress_sound_volume", volume);
        keypressVolume = volume;
    }

    public boolean isUseContactsDict() {
        return prefs.getBoolean("pref_key_use_contacts_dict", true);
    }

    public float getAutoCorrectionThreshold() {
        if (autoCorrectionThreshold == -1f) {
            Locale locale = SubtypeManager.getInstance().getCurrentLocale();
            // Uses the same per-locale key and modest default as isAutoCorrectionEnabled(). Then
            // it maps the mode index to a float through getAutoCorrectionThresholdValue().
            String correctionThreshold = getAutoCorrectionThresholdMode(prefs,
                    appContext.getString(R.string.auto_correction_threshold_mode_index_modest),
                    locale.toString());
            autoCorrectionThreshold = getAutoCorrectionThresholdValue(
                    appContext.getResources(), correctionThreshold);
            return autoCorrectionThreshold;
        }
        return autoCorrectionThreshold;
    }

    public int getVibrationDuration() {
        if (vibrationDuration == -1) {
            vibrationDuration = getVibrationDurationSetting(prefs, appContext.getResources());
            return vibrationDuration;
        }
        return vibrationDuration;
    }

    public String getMessage() {
        if (message == null) {
            // Null means not loaded. If PrefUtils returns null for a missing "msg", the field
            // stays null and the read is repeated on the next call.
            message = PrefUtils.getString(appContext, "msg");
            return message;
        }
        return message;
    }

    public void setMessage(String msgText) {
        // Only the in-memory copy changes; the "msg" preference is not written.
        message = msgText;
    }

    public boolean isSmartReply() {
        return PrefUtils.getBoolean(appContext, "pref_smart_reply", true);
    }

    public void setSmartReply(boolean enable) {
        PrefUtils.put(appContext, "pref_smart_reply", enable);
    }

    /**
     * A stored true is reused as is. A stored false, or no stored value, triggers a fresh
     * detection through ViewUtils each time the cache is cleared, and the result is written back.
     */
    public boolean isEmojiBlackAndWhite() {
        if (cachedBlackAndWhite == -1) {
            if (!PrefUtils.getBoolean(appContext, "isEmojiBlackandWhite")) {
                cachedBlackAndWhite = ViewUtils.isEmojiBlackAndWhite(appContext) ? 1 : 0;
                PrefUtils.put(appContext, "isEmojiBlackandWhite", cachedBlackAndWhite != 0);
            } else {
                cachedBlackAndWhite = PrefUtils.getBoolean(appContext, "isEmojiBlackandWhite") ? 1 : 0;
            }
            return cachedBlackAndWhite != 0;
        }
        return cachedBlackAndWhite > 0;
    }

    /*
     * Emoji Style , default get style from shared preference
     */
    public String getEmojiStyle() {
        if (emojiStyle == null) {
            // For devices that NetworkUtils flags by maker, the fallback style becomes "System"
            // before the stored preference is consulted.
            if (NetworkUtils.isSamsungDevice() || NetworkUtils.isLgDevice() || NetworkUtils.isHtcDevice()) {
                defaultEmojiStyle = "System";
            }
            // Devices of two other makers that NetworkUtils checks, and that have never stored a
            // style, get "System" written as their stored style on first resolution.
            if ((NetworkUtils.isXiaomiDevice() || NetworkUtils.isHuaweiDevice()) && !PrefUtils.contains(appContext, "list_emoji_style1")) {
                setEmojiStyle("System");
                return "System";
            }
            // Otherwise the stored style, or the fallback, goes through setEmojiStyle(). This
            // caches it, saves it again and tries to open it as a package context.
            final String style = PrefUtils.getString(appContext, "list_emoji_style1", defaultEmojiStyle);
            setEmojiStyle(style);
            return style;
        }
        return emojiStyle;
    }

    public void setEmojiStyle(String style) {
        emojiStyle = style;
        packageContext = null;
        PrefUtils.put(appContext, "list_emoji_style1", style);
        try {
            // The style string is used as a package name. When no such package can be opened, the
            // exception is swallowed and packageContext stays null.
            packageContext = appContext.createPackageContext(style, Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception ignored) {
            // Empty Catch on createPackageContext
        }
    }

    public void resetEmojiStyle() {
        setEmojiStyle(defaultEmojiStyle);
    }

    public boolean isSuggestionEnabled() {
        // Needs the snapshot's suggestion flag, plus either auto-correction or a visible
        // suggestion strip in the current orientation.
        return getSettingsSnapshot().isSuggestionEnabled && (isAutoCorrectionEnabled()
                || isSuggestionVisible(OrientationManager.getInstance().getOrientation()));
    }

    public boolean isSuggestionStripHidden() {
        return getSettingsSnapshot().isSuggestionStripHidden;
    }

    public Context getPackageContext() {
        return packageContext == null ? appContext : packageContext;
    }

    public boolean isEmojiPrediction() {
        if (emojiPrediction == -1) {
            // The default comes from a build constant in AppConfig, not from resources.
            emojiPrediction = prefs.getBoolean("pref_key_emoji_prediction",
                    AppConfig.DEFAULT_EMOJI_PREDICTION) ? 1 : 0;
            return emojiPrediction != 0;
        }
        return emojiPrediction > 0;
    }

    public void setEmojiPrediction(boolean enable) {
        emojiPrediction = enable ? 1 : 0;
        prefs.edit().putBoolean("pref_key_emoji_prediction", enable).apply();
    }

    public void setLandSeparate(boolean selected) {
        landSeparate = selected ? 1 : 0;
        PrefUtils.put(appContext, "PREF_KEYBORD_LAND_SEPARATE", selected);
    }

    /**
     * Portrait and landscape have separate caches and preferences. Portrait defaults to not
     * floating and landscape defaults to floating.
     */
    public boolean isFloatKeyboard(boolean isPortrait) {
        if (isPortrait) {
            if (floatPortrait == -1) {
                floatPortrait = PrefUtils.getBoolean(appContext,
                        "pref_float_keyboard_mode_port", false) ? 1 : 0;
                return floatPortrait != 0;
            }
            return floatPortrait > 0;
        } else {
            if (floatLandscape == -1) {
                floatLandscape = PrefUtils.getBoolean(appContext,
                        "pref_float_keyboard_mode_land", true) ? 1 : 0;
                return floatLandscape != 0;
            }
            return floatLandscape > 0;
        }
    }

    public void setFloatKeyboardMode(boolean selected, boolean isPortrait) {
        if (isPortrait) {
            floatPortrait = selected ? 1 : 0;
            PrefUtils.put(appContext, "pref_float_keyboard_mode_port", selected);
        } else {
            floatLandscape = selected ? 1 : 0;
            PrefUtils.put(appContext, "pref_float_keyboard_mode_land", selected);
        }
    }

    /**
     * If the stored voice_mode differs from the main mode, the preference is reset to the main
     * mode and the voice key is switched off. So this read can change both preferences.
     */
    private static boolean isVoiceInputKeyEnabled(SharedPreferences prefs, final Resources res) {
        String voiceModeMain = res.getString(R.string.voice_mode_main);
        final String mode = PrefUtils.getString(App.getAppContext(),
                "voice_mode", voiceModeMain);
        boolean usedByOption = mode == null || mode.equals(voiceModeMain);// determined by voice_mode.
        if (!usedByOption) { // voice key is disabled.
            PrefUtils.put(App.getAppContext(), "voice_mode", voiceModeMain);
            prefs.edit().putBoolean("pref_voice_input_key", false).apply();
        }
        return prefs.getBoolean("pref_voice_input_key", true);
    }

    public static boolean isOneHandSupported() {
        return false;
    }

    public static void setOneHand(Boolean isOn) {
        PrefUtils.put(App.getAppContext(), "pref_setting_one_hand", isOn.booleanValue());
    }

    public static int getOneHandOption() {
        return PrefUtils.getInt(App.getAppContext(), "pref_setting_one_hand_option", 1);
    }

    public static void resetOneHandOption() {
        PrefUtils.put(App.getAppContext(), "pref_setting_one_hand_option", 1);
    }

    public static void setOneHandOptionAlt() {
        PrefUtils.put(App.getAppContext(), "pref_setting_one_hand_option", 2);
    }

    /**
     * The default width is the one-hand width fraction applied to the display width; the same
     * width is passed as both base and parent base.
     */
    private static int getOneHandWidth(Context context) {
        int width = DeviceOverrideUtils.getDisplayWidth(context.getResources());
        return PrefUtils.getInt(context, "pref_setting_one_hand_width",
                (int) context.getResources().getFraction(R.fraction.one_hand_keyboard_default_width,
                        width, width));
    }

    public static void setOneHandWidth(int width) {
        PrefUtils.put(App.getAppContext(), "pref_setting_one_hand_width", width);
    }

    public static void setFloatKeyboardWidth(int width) {
        // The key depends on the current keyboard mode and orientation through getFloatSuffix(),
        // so each floating variant keeps its own width.
        PrefUtils.put(App.getAppContext(), "pref_float_keyboard_width" + getFloatSuffix(),
                width);
    }

    //横竖屏高度分开保存
    public static void setKeyboardHeight(int height, Context context) {
        // One key holds both orientations. Landscape heights are stored plus keyboardHeightDiff,
        // and getStoredKeyboardHeight() subtracts that diff again when read in landscape.
        if (DeviceOverrideUtils.isPortrait(context)) {
            PrefUtils.put(context, "pref_keyboard_height", height);
        } else {
            PrefUtils.put(context, "pref_keyboard_height", height + (int) context.getResources().getDimension(R.dimen.keyboardHeightDiff));
        }
    }

    public static void setFloatKeyboardHeight(int height, Context context) {
        PrefUtils.put(context, "pref_float_keyboard_height" + getFloatSuffix(), height);
    }
    public static void setFloatKeyboardHeight(int height, Context context, String nameSuffix) {
        PrefUtils.put(context, "pref_float_keyboard_height" + nameSuffix, height);
    }

    public static void setMargin(Context context, boolean isLeft, boolean isPortrait,
                                 int margin) {
        // Negative margins are ignored, so a stored margin is never negative through this setter.
        if (margin < 0) {
            return;
        }
        PrefUtils.put(context, getMarginKey(isLeft, isPortrait), margin);
    }

    private static String getFloatSuffix() {
        Context context = App.getAppContext();
        if (context != null) {
            // Checks are in priority order: picture-in-picture mode, then game mode, then floating
            // mode. Floating is further split by device PiP, split screen or neither, and by
            // orientation. For example, floating in a portrait split screen gives
            // "_float_split_p". Any other mode, or a null context, gives "".
            if (KeyboardModeManager.getInstance().isPip()) {
                return "_pip";
            } else if (KeyboardModeManager.getInstance().isGame()) {
                return "_game";
            } else if (KeyboardModeManager.getInstance().isFloat()) {
                if (DeviceModeUtils.isPipMode()) {
                    if (DeviceOverrideUtils.isPortrait(context)) {
                        return "_float_pip_p";
                    } else {
                        return "_float_pip_l";
                    }
                } else if (DeviceModeUtils.isSplit()) {
                    if (DeviceOverrideUtils.isPortrait(context)) {
                        return "_float_split_p";
                    } else {
                        return "_float_split_l";
                    }
                } else {
                    if (DeviceOverrideUtils.isPortrait(context)) {
                        return "_float_p";
                    } else {
                        return "_float_l";
                    }
                }
            }
        }
        return "";
    }

    /**
     * isleft==true ? isPortrait?left_port : left_land
     * isleft==false ? isPortrait?bottom_port : bottom_land
     */
    private static String getMarginKey(boolean isLeft, boolean isPortrait) {
        String suffix = getFloatSuffix();
        // Four base keys plus the mode suffix. For example, a left margin in portrait during game
        // mode uses "pref_margin_left_port_game".
        return isLeft ?
                (isPortrait ? "pref_margin_left_port" + suffix
                        : "pref_margin_left_land" + suffix) :
                (isPortrait ? "pref_margin_bottom_port" + suffix
                        : "pref_margin_bottom_land" + suffix);
    }

    public static int getMargin(Context context, boolean isLeft, boolean isPortrait) {
        String key = getMarginKey(isLeft, isPortrait);
        // The landscape PiP left margin is set once to the current screen width. The "need save"
        // flag is then cleared so later calls keep whatever is stored.
        if ("pref_margin_left_land_pip".equals(key)) {
            // fixed land pip margin
            int currentScreenWidth = ScreenUtils.getScreenWidth(context);
            if (PrefUtils.getBoolean(context, "pref_need_save_pip_left_margin", true)) {
                PrefUtils.put(context, "pref_margin_left_land_pip", currentScreenWidth);
                PrefUtils.put(context, "pref_need_save_pip_left_margin", false);
            }
        }
        int defValue = getDefaultMargin(context, isLeft, isPortrait);
        int value = PrefUtils.getInt(context, key, defValue);
        // Negative stored values are clamped to 0, so callers always get a margin of zero or more.
        if (value < 0) {
            value = 0;
        }
        return value;
    }

    public static int getDefaultMargin(Context context, boolean isLeft, boolean isPortrait) {
        int value = 0;
        // Left margin: on tablets, the full screen width. In PiP mode, the floating-mode value.
        // Otherwise, the room left beside the keyboard halved; for example, a width of 1080 with a
        // side margin of 200 gives (1080 - 200) / 2 = 440.
        if (isLeft) {
            if (DeviceModeUtils.isTablet()) {
                value = ScreenUtils.getScreenWidth(context);
            } else if (DeviceModeUtils.isPipMode()) {
                value = FloatingModeUtils.getFloatMargin(context, true, isPortrait);
            } else {
                value = (NetworkUtils.getScreenWidth(context) - KeyboardViewManager.getSideMarginPortrait()) / 2;
            }
        } else {
            // Bottom margin: on tablets, half of the screen height after removing the landscape
            // side margin and the navigation bar. In PiP mode, the floating-mode value. Otherwise,
            // 0.
            if (DeviceModeUtils.isTablet()) {
                int height = NetworkUtils.getScreenHeight(context)
                        - KeyboardViewManager.getSideMarginLandscape()
                        - NavigationBarUtils.getNavigationBarHeight();
                value = height / 2;
            } else if (DeviceModeUtils.isPipMode()) {
                value = FloatingModeUtils.getFloatMargin(context, false, isPortrait);
            }
        }
        return value;
    }

    private static void initKeyboardHeight(Context context) {
        // Passes true, so the normal (non-custom) base height is used even when a custom mode is
        // active.
        int heightDefault = getBaseKeyboardHeight(context.getResources(), true);
        // If no keyboard height is stored, save the default one.
        if (!PrefUtils.contains(context, "pref_keyboard_height")) {
            setKeyboardHeight(heightDefault, context);
        }
    }

    private static int getFloatKeyboardHeightDefault(Context context) {
        return getFloatKeyboardHeight(context, getFloatSuffix());
    }

    public static int getFloatKeyboardHeight(Context context, String suffix) {
        // Each suffix gets its own stored height. The default is written on first read, so later
        // resizes have a value to start from.
        int heightDefault = getDefaultKeyboardHeight(context);
        if (!PrefUtils.contains(context, "pref_float_keyboard_height" + suffix)) {
            setFloatKeyboardHeight(heightDefault, context, suffix);
        }
        return PrefUtils.getInt(context, "pref_float_keyboard_height" + suffix,
                heightDefault);
    }


    /**
     * get default keyboard height
     *
     * @param context
     * @return
     */
    public static int getDefaultKeyboardHeight(Context context) {
        // 62% of the default width, plus 80 for the number row. For example, a default width of
        // 918 gives (int) 569.16 = 569, and 649 with the number key on.
        int heightDefault = (int) (getDefaultKeyboardWidth(context.getResources()) * 0.62);
        if (isNumberKeyEnabled(App.getAppContext())) {
            // Extra room for the number key row.
            heightDefault += 80;
        }
        return heightDefault;
    }

    /**
     * Get current keyboard height.
     *
     * @param context
     * @return
     */
    public static int getKeyboardHeight(Context context) {
        // Custom modes take the height from the current floating suffix. The normal mode uses the
        // single stored height, adjusted for orientation.
        if (KeyboardModeManager.getInstance().isCustomMode()) {
            return getFloatKeyboardHeightDefault(context);
        } else {
            return getStoredKeyboardHeight(context);
        }
    }

    /**
     * Get the keyboard height from preferences.
     *
     * @param context
     * @return
     */
    public static int getStoredKeyboardHeight(Context context) {
        // The stored height is written on first read here as well as in init(), so the orientation
        // logic below always has a stored value to read.
        int heightDefault = getBaseKeyboardHeight(context.getResources(), true);
        // If no keyboard height is stored, save the default one.
        if (!PrefUtils.contains(context, "pref_keyboard_height")) {
            setKeyboardHeight(heightDefault, context);
        }
        int height;
        if (DeviceOverrideUtils.isPortrait(context)) {
            height = PrefUtils.getInt(context, "pref_keyboard_height", heightDefault);
        } else {
            // A stored value that reads as -1 is used as is. Any other landscape value has
            // keyboardHeightDiff removed, which undoes what setKeyboardHeight() added.
            if (PrefUtils.getInt(context, "pref_keyboard_height", -1) == -1) {
                height = PrefUtils.getInt(context, "pref_keyboard_height", heightDefault);
            } else {
                height = PrefUtils.getInt(context, "pref_keyboard_height", heightDefault) -
                        (int) context.getResources().getDimension(R.dimen.keyboardHeightDiff);
            }
        }
        // In landscape the selector bar is not part of the base height, so its 80 is taken off
        // when it is enabled.
        boolean landscapeSelectorBarEnabled = OrientationManager.getInstance()
                .getOrientation() == Configuration.ORIENTATION_LANDSCAPE
                && isSelectorBarEnabled(App.getAppContext());
        if (landscapeSelectorBarEnabled) {
            height -= 80;
        }
        // The limits come from different bases: the maximum is 110% of the normal base, and the
        // minimum is 80% of the mode-aware base. For example, with a base of 669 the range is 535
        // to 735, and a stored 800 comes back as 735.
        int max = getKeyboardHeightMax(context);
        int min = getMinKeyboardHeight(context);
        // Clamp to the allowed range.
        height = Math.max(Math.min(height, max), min);
        return height;
    }

    /**
     * Get the keyboard height ratio that equals the current keyboard/base.
     */
    public static float getKeyboardHeightRatio(Context context) {
        // Current height over the mode-aware base. For example, 735 over 669 gives about 1.099,
        // and layouts can scale key sizes by this factor.
        float height = getKeyboardHeight(context);
        float base = getKeyboardHeightBase(context.getResources());
        return height / base;
    }

    public static int getKeyboardWidth(final Resources res, final Context context) {
        // Checked in order: custom modes use the stored floating width, one-hand support uses its
        // stored width, and otherwise the device override width is used.
        if (KeyboardModeManager.getInstance().isCustomMode()) {
            return getFloatKeyboardWidth(context, res);
        } else if (isOneHandSupported()) {
            return getOneHandWidth(context);
        } else {
            return DeviceOverrideUtils.getOverrideWidth(res);
        }
    }

    /**
     * Get floating keyboard width.
     *
     * @param context
     * @param res
     * @return
     */
    public static int getFloatKeyboardWidth(final Context context, final Resources res) {
        int widthDefault = getDefaultKeyboardWidth(res);
        // The default is stored on first read for the current suffix. The value is then read back
        // without a fallback, so it relies on that write.
        if (!PrefUtils.contains(context, "pref_float_keyboard_width" + getFloatSuffix())) {
            setFloatKeyboardWidth(widthDefault);
        }
        return PrefUtils.getInt(context, "pref_float_keyboard_width" + getFloatSuffix());
    }

    /**
     * Get the default keyboard width.
     *
     * @param res
     * @return
     */
    public static int getDefaultKeyboardWidth(final Resources res) {
        // Wide screens use a fixed 303 dp. Other screens use 85% of the display width, for example
        // (int) (1080 * 0.85) = 918.
        if (DeviceModeUtils.isWideScreen()) {
            return LayoutUtils.dpToPx(App.getAppContext(), 303.0F);
        } else {
            return (int) (DeviceOverrideUtils.getDisplayWidth(res)
                    * 0.85);
        }
    }

    public static int getKeyboardHeightBase(final Resources res) {
        // Passes false, so in custom mode this base becomes the floating default height instead of
        // the screen-based one.
        return getBaseKeyboardHeight(res, false);
    }

    /**
     * The base keyboard height. Portrait takes 62% of the display width in pixels and landscape
     * takes 26%. Each enabled extra row adds 80. For example, a 1080
     * px portrait display gives (int) 669.6 = 669, and 829 with both the number key and the
     * selector bar on. In landscape the selector bar never adds, because isSelectorBarAllowed
     * returns false there.
     */
    public static int getBaseKeyboardHeight(final Resources res, boolean isGetNormal) {
        if (!isGetNormal && KeyboardModeManager.getInstance().isCustomMode()) {
            return getDefaultKeyboardHeight(App.getAppContext());
        } else {
            DisplayMetrics dm = res.getDisplayMetrics();
            boolean isPortrait = DeviceOverrideUtils.isPortrait(App.getAppContext());
            final double scale = isPortrait ? 0.62 : 0.26;
            int keyboardHeightBase = (int) (dm.widthPixels * scale);

            if (isNumberKeyEnabled(App.getAppContext())) {
                keyboardHeightBase += 80;
            }

            if (isSelectorBarAllowed(App.getAppContext())) {
                keyboardHeightBase += 80;
            }
            return keyboardHeightBase;
        }
    }

    public static int getKeyboardHeightMax(Context context) {
        if (KeyboardModeManager.getInstance().isCustomMode()) {
            // The cap is 110% of the base. Custom modes use their floating default as the base,
            // and other modes use the screen-based normal height.
            return (int) (getBaseKeyboardHeight(context.getResources(), false) * 1.1);
        } else {
            return (int) (getBaseKeyboardHeight(context.getResources(), true) * 1.1);
        }
    }

    public static int getDefaultHeightScaled(Context context) {
        // 62% of the default width, scaled by 1.1 without the number-row extra. For example, 918
        // gives 569 and then (int) 625.9 = 625.
        int heightDefault = (int) (getDefaultKeyboardWidth(context.getResources()) * 0.62);
        return (int) (heightDefault * 1.1);
    }

    public static int getMinKeyboardHeight(Context context) {
        // The floor is 80% of the mode-aware base. For example, (int) (669 * 0.8) = 535.
        return (int) (getKeyboardHeightBase(context.getResources()) * 0.8);
    }

    public static boolean isGestureInputBuildEnabled(final Resources res) {
        return res.getBoolean(R.bool.config_gesture_input_enabled_by_build_config);
    }


    public static boolean isKeyPreviewOptionEnabled(final Resources res) {
        return res.getBoolean(R.bool.config_enable_show_option_of_key_preview_popup);
    }

    public static boolean isKeyPreviewPopupOn(SharedPreferences prefs, final Resources res) {
        final boolean defaultKeyPreviewPopup = res.getBoolean(
                R.bool.config_default_key_preview_popup);
        // When the resource hides the option, the user cannot change it, so the resource default
        // is returned and any stored "popup_on" value is ignored.
        if (!isKeyPreviewOptionEnabled(res)) {
            return defaultKeyPreviewPopup;
        }
        return prefs.getBoolean("popup_on", defaultKeyPreviewPopup);
    }

    /*-------- Emoji key enabled --------*/

    public static boolean isEmojiKeyEnabled(SharedPreferences prefs) {
        // A null preferences object means on for the emoji key.
        if (prefs == null) {
            return true;
        }
        return prefs.getBoolean("pref_emoji_key", true);
    }

    /*-------- Push key enabled --------*/

    public static boolean isPushKeyEnabled(SharedPreferences prefs) {
        // A null preferences object gives true, but a missing key gives false.
        // isPushKeyEnabledDefault() reads the same key with true as its fallback.
        if (prefs == null) {
            return true;
        }

        return prefs.getBoolean("pref_push_key", false);
    }

    public static boolean isPushKeyEnabledDefault() {
        return PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getBoolean("pref_push_key", true);
    }

    public static int getKeyPreviewDismissDelay(SharedPreferences prefs, final Resources res) {
        boolean defaultNoDelay = false;
        // With random preview delay enabled, a tablet without a stored choice picks no-delay with
        // odds of one in two, or always when ALWAYS_NO_DELAY is set. The choice is persisted so it
        // stays stable. Other cases read the stored choice.
        if (AppConfig.PREVIEW_DELAY_RANDOM) {
            if (App.isTabletApp()
                    && !PrefUtils.contains(App.getAppContext(), "pref_key_preview_popup_dismiss_no_delay")) {
                int r = new Random().nextInt(2);
                defaultNoDelay = r == 1 || AppConfig.ALWAYS_NO_DELAY;
                PrefUtils.put(App.getAppContext(), "pref_key_preview_popup_dismiss_no_delay", defaultNoDelay);
            } else {
                defaultNoDelay = PrefUtils.getBoolean(App.getAppContext(),
                        "pref_key_preview_popup_dismiss_no_delay");
            }
        }

        // The delay is stored as a string. The default is "0" when no-delay applies, otherwise the
        // resource linger timeout. A stored non-numeric string makes Integer.parseInt throw.
        String delay = prefs.getString(
                "pref_key_preview_popup_dismiss_delay",
                defaultNoDelay ? "0" : Integer.toString(
                        res.getInteger(R.integer.config_key_preview_linger_timeout)));

        return Integer.parseInt(delay);
    }

    /*-------- Custom input styles --------*/

    public static String getCustomInputStyles(final Resources res) {
        // A null Resources, or any exception while encoding the predefined subtypes or reading the
        // preference, gives an empty string.
        if (res == null) {
            return "";
        }
        try {
            String defaultStyles = SubtypeUtils.encodeSubtypes(
                    res.getStringArray(R.array.predefined_subtypes));
            return PrefUtils.getString(App.getAppContext(), "custom_input_styles", defaultStyles);
        } catch (Exception ignored) {
            return "";
        }
    }

    public static void setCustomInputStyles(String styles) {
        PrefUtils.put(App.getAppContext(), "custom_input_styles", styles);
    }

    /*-------- Keypress volume --------*/

    public static float getKeypressVolumeDefault(final Resources res) {
        float keypressVolume;
        try {
            // The device override entry is parsed as a float. A parse failure is reported and
            // gives a volume of 0.
            keypressVolume = Float.parseFloat(DeviceOverrideUtils.getOverrideValue(res, R.array.keypress_volumes));
        } catch (Exception e) {
            ErrorReporter.report(e);
            keypressVolume = 0;
        }
        return keypressVolume;
    }

    /*-------- Longpress timeout --------*/

    public int getLongpressTimeout() {
        if (longpressTimeout == -1) {
            // Any negative stored value, including a missing key, falls back to the resource
            // default timeout. The result is cached until reset().
            longpressTimeout = prefs.getInt("pref_key_longpress_timeout", -1);
            if (longpressTimeout < 0) {
                longpressTimeout = appContext.getResources().getInteger(
                        R.integer.config_default_longpress_key_timeout);
            }
        }
        return longpressTimeout;
    }

    public void setLongpressTimeout(int time) {
        longpressTimeout = time;
    }

    /*-------- Keypress vibration duration --------*/

    public static int getVibrationDurationSetting(SharedPreferences prefs, final Resources res) {
        final int duration = prefs.getInt("pref_vibration_duration_settings", -1);
        // A missing or negative stored duration falls back to the device default.
        return duration < 0 ? getDefaultVibrationDuration(res) : duration;
    }

    public static int getDefaultVibrationDuration(final Resources res) {
        try {
            // Returns the parsed override on success. On a parse failure it reports the override
            // maps and build keys for diagnosis, then falls through to a fixed 8.
            return Integer.parseInt(
                    DeviceOverrideUtils.getOverrideValue(res, R.array.keypress_vibration_durations));
        } catch (NumberFormatException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("sDeviceOverrideValueMap = ");
            sb.append(DeviceOverrideUtils.deviceOverrideValueMap);
            sb.append("\nBUILD_KEYS_AND_VALUES = ");
            for (int i = 0; i < DeviceOverrideUtils.buildKeysAndValues.length; ++i) {
                sb.append(DeviceOverrideUtils.buildKeysAndValues[i]);
                sb.append(",");
            }

            sb.append("\nsBuildKeyValues = ");
            sb.append(DeviceOverrideUtils.buildKeyValues);

            sb.append("\nsBuildKeyValuesDebugString = ");
            sb.append(DeviceOverrideUtils.buildKeyValuesDebugString);
            ErrorReporter.report(new Exception(sb.toString()));
        }
        return 8;
    }

    /*-------- Emoji recent keys --------*/

    public static void setEmojiRecentKeys(String emojiRecentKeysString) {
        // Holds the recent-emoji list as a JSON string; initEmojiRecent() reads and rewrites it in
        // that form.
        PrefUtils.put(App.getAppContext(), "emoji_recent_keys", emojiRecentKeysString);
    }

    public static String getEmojiRecentKeys() {
        return PrefUtils.getString(App.getAppContext(), "emoji_recent_keys", "");
    }

    public static void setDictionaryLocalInfo(String content) {
        PrefUtils.put(App.getAppContext(), "dictionary_local_info", content);
    }

    public static String getDictionaryLocalInfo() {
        return PrefUtils.getString(App.getAppContext(), "dictionary_local_info", "");
    }

    /*-------- Keyboard layout --------*/

    public static void setKeyboardLayout(final int layout) {
        PrefUtils.put(App.getAppContext(), "pref_keyboard_layout", layout);
    }

    public static String getKeyboardLayoutName() {
        return PrefUtils.getString(App.getAppContext(), "pref_keyboard_layout_name", null);
    }

    public static void setKeyboardLayoutName(String name) {
        PrefUtils.put(App.getAppContext(), "pref_keyboard_layout_name", name);
    }

    public static String getKeyboardKeySoundName(Context context, String defaultValue) {
        return PrefUtils.getString(context, "pref_keyboard_key_sound_name", defaultValue);
    }

    public static void setKeyboardKeySoundName(Context context, String name) {
        PrefUtils.put(context, "pref_keyboard_key_sound_name", name);
    }

    //重置key sound
    public static void initKeySound(Context context) {
        // Sets the key-sound name from the sound preference: "Default" when sound is on, "Sound
        // Off" when it is off. The feedback manager is then refreshed to pick up the name.
        if (isSoundOn(PreferenceManager.getDefaultSharedPreferences(context), context.getResources())) {
            KeyboardSettings.setKeyboardKeySoundName(context, "Default");
        } else {
            KeyboardSettings.setKeyboardKeySoundName(context,
                    "Sound Off");
        }
        FeedbackManager.getInstance().refresh();
    }

    public static void setWallpaperPathLandscape(String name) {
        PrefUtils.put(App.getAppContext(), "WallpaperPath" + wallpaperIndexLandscape, name);
    }

    public static String getWallpaperPathLandscape(String defaultWallpaper) {
        return PrefUtils.getString(App.getAppContext(), "WallpaperPath" + wallpaperIndexLandscape
                , defaultWallpaper);
    }

    public static void setWallpaperPathPortrait(String name) {
        // Null removes the portrait key, so later reads return the caller's default wallpaper.
        if (name == null) {
            PrefUtils.remove(App.getAppContext(), "WallpaperPath" + wallpaperIndexPortrait);
        } else {
            PrefUtils.put(App.getAppContext(), "WallpaperPath" + wallpaperIndexPortrait, name);
        }
    }

    public static String getWallpaperPathPortrait(String defaultWallpaper) {
        return PrefUtils.getString(App.getAppContext(), "WallpaperPath" + wallpaperIndexPortrait
                , defaultWallpaper);
    }

    /**
     * 获取上一次使用的APK主题的包名路径等信息
     *
     * @return 0->packageName, 1->packagepath
     */
    public static android.support.v4.util.Pair<String, String> getApkThemePackage() {
        String name = PrefUtils.getString(App.getAppContext(), "pref_apktheme_package_name",
                null);
        if (name == null) {
            return null;
        }

        // Stored as "package:/path". For example, setApkThemePackage("p", null) stores "p:/",
        // which splits into just "p", so the second half is null. A stored ":/" splits into no
        // parts and gives null.
        String[] parts = name.split(":/");
        if (parts.length == 0) {
            return null;
        }

        return new android.support.v4.util.Pair<>(parts[0], parts.length > 1 ? parts[1] : null);
    }

    public static void setApkThemePackage(String packageName, String path) {
        PrefUtils.put(App.getAppContext(), "pref_apktheme_package_name",
                packageName + ":/" + (path == null ? "" : path));
    }

    public static void clearApkThemePackage() {
        PrefUtils.remove(App.getAppContext(), "pref_apktheme_package_name");
    }

    /*-------- Auto correction threshold --------*/

    public static String getAutoCorrectionThresholdMode(final SharedPreferences prefs,
                                                        final String defValue, final String locale) {
        // Builds the per-locale key by appending "_auto_correction_threshold" to the locale
        // string.
        return prefs.getString(locale + "_auto_correction_threshold", defValue);
    }

    private float getAutoCorrectionThresholdValue(final Resources res, final String currentMode) {
        final String[] thresholds = res.getStringArray(R.array.auto_correction_threshold_values);
        float threshold = Float.MAX_VALUE;
        try {
            // The mode is an index into the threshold array. A non-numeric mode, or a non-numeric
            // array entry, throws NumberFormatException and gives Float.MAX_VALUE. An index out of
            // range also keeps MAX_VALUE.
            final int index = Integer.parseInt(currentMode);
            if (index >= 0 && index < thresholds.length) {
                final String value = thresholds[index];
                // "floatMaxValue" keeps Float.MAX_VALUE, "floatNegativeInfinity" gives negative
                // infinity, and any other entry is parsed as a float.
                if (!"floatMaxValue".equals(value)) {
                    if ("floatNegativeInfinity".equals(value)) {
                        threshold = Float.NEGATIVE_INFINITY;
                    } else {
                        threshold = Float.parseFloat(value);
                        // Doubled for English subtypes when "auto_correct_more" is on and the system language is Indonesian.
                        if (!AppConfig.LITE_BUILD && FeatureConfig.getInstance(App.getAppContext())
                                .isEnabled("auto_correct_more") && "in".equals(Locale.getDefault().getLanguage())) {
                            Locale locale = SubtypeManager.getInstance().getCurrentLocale();
                            if (locale != null) {
                                String localeString = locale.toString();
                                if ("en_US".equals(localeString) || "en_GB".equals(localeString)) {
                                    threshold *= 2.0F;
                                }
                            }
                        }
                    }
                }
            }
            return threshold;
        } catch (NumberFormatException e) {
            return Float.MAX_VALUE;
        }
    }

    public static boolean isDefaultStyle(String style) {
        // Both the style name and its numeric form count. For example, "0" and "Default" are both
        // the default style.
        return TextUtils.equals(style, "Default")
                || TextUtils.equals(style, "0");
    }

    public static boolean isSystemStyle(String style) {
        return TextUtils.equals(style, "System")
                || TextUtils.equals(style, "1");
    }

    public boolean isEmojiStyleKnown() {
        // Reads the field directly, not through getEmojiStyle(). Before the style is resolved, or
        // after reset(), it is null and the result is false.
        return isDefaultStyle(emojiStyle) || isSystemStyle(emojiStyle);
    }

    public static boolean isSoundOn(SharedPreferences prefs, Resources res) {
        final boolean defSound = res.getBoolean(R.bool.config_default_sound_enabled);
        return prefs.getBoolean("sound_on", defSound);
    }

    public static void applySound(boolean isSoundOn) {
        Context context = App.getAppContext();
        // Turning sound on only changes the name when it was "Sound Off". It then chooses the
        // theme's sound if the current theme has one, otherwise "Default". Turning it off stops
        // any theme sound that is playing.
        if (isSoundOn) {
            if ("Sound Off".equals(KeyboardSettings.getKeyboardKeySoundName(
                    context, "Default"))) {
                KeyboardTheme cacheTheme = ThemeManager.getInstance().getCurrentTheme();
                if (cacheTheme != null && cacheTheme.hasSound()) {
                    KeyboardSettings.setKeyboardKeySoundName(context, "Theme.Sound");
                } else {
                    KeyboardSettings.setKeyboardKeySoundName(context, "Default");
                }
            }
        } else {
            KeyboardTheme cacheTheme = ThemeManager.getInstance().getCurrentTheme();
            if (cacheTheme != null && cacheTheme.hasSound()) {
                cacheTheme.stopSound();
            }
        }
        FeedbackManager.getInstance().refresh();
    }

    public boolean isCustomKeyboardEnabled() {
        return false;
    }

    public static boolean isFeatureOneEnabled() {
        return AppConfig.FEATURE_ONE;
    }

    public static boolean isCpuAndFeatureTwoEnabled() {
        return CpuFeatures.isSupported && AppConfig.FEATURE_TWO;
    }



    public static boolean isNumberKeyEnabled(Context context) {
        final boolean defaultValue = context.getResources().getBoolean(
                R.bool.config_default_key_has_number_key);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences == null) {
            return defaultValue;
        }

        return sharedPreferences.getBoolean("pref_number_input_key", defaultValue);
    }

    public static boolean isSelectorBarAllowed(Context context) {
        // The selector bar is never allowed in landscape. This keeps getBaseKeyboardHeight() from
        // adding its 80 there.
        if (OrientationManager.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        return isSelectorBarEnabled(context);
    }

    public static String getPackThemePackageName(String defaultValue) {
        return PrefUtils.getString(App.getAppContext(), "pref_pack_theme_package_name",
                defaultValue);
    }

    public static String getPackThemeFilePath(String defaultValue) {
        return PrefUtils.getString(App.getAppContext(), "pref_pack_theme_file_path",
                defaultValue);
    }

    public static String getKeepLayoutName() {
        return PrefUtils.getString(App.getAppContext(), "pref_keyboard_keep_layout_name", null);
    }

    public static void setKeepLayoutName(String name) {
        PrefUtils.put(App.getAppContext(), "pref_keyboard_keep_layout_name", name);
    }

    public static void setPackThemePackageName(String name) {
        PrefUtils.put(App.getAppContext(), "pref_pack_theme_package_name", name);
    }

    public static void setPackThemeFilePath(String path) {
        PrefUtils.put(App.getAppContext(), "pref_pack_theme_file_path", path);
    }

    /**
     * 选定一行进行遮罩
     */
    public static int getEmojiMaskKeys(int position) {
        // Shares the "PREF_EMOJI_MASK_KEYS" prefix with the String overload, so position 3 and the
        // id "3" read the same key.
        return PrefUtils.getInt(App.getAppContext(), "PREF_EMOJI_MASK_KEYS" + position, 0);
    }

    /**
     * 选定一行进行遮罩
     */
    public static int getEmojiMaskKeys(String androidId) {
        return PrefUtils.getInt(App.getAppContext(), "PREF_EMOJI_MASK_KEYS" + androidId, 0);
    }

    public static void setEmojiMaskKeys(String androidId, int emojiMaskKeysLine) {
        PrefUtils.put(App.getAppContext(), "PREF_EMOJI_MASK_KEYS" + androidId
                , emojiMaskKeysLine);
    }

    public static void setEmojiMaskKeys(int line, int emojiMaskKeysLine) {
        PrefUtils.put(App.getAppContext(), "PREF_EMOJI_MASK_KEYS" + line
                , emojiMaskKeysLine);
    }

    private static boolean isSelectorBarEnabled(final Context context) {
        // Lite builds never show the selector bar. Otherwise the stored preference is used, with a
        // resource default, and a null preferences object also gives that default.
        if (AppConfig.LITE_BUILD) {
            return false;
        }
        final boolean defSelectorBar = context.getResources().getBoolean(
                R.bool.config_default_selector_bar);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences == null) {
            return defSelectorBar;
        }

        return sharedPreferences.getBoolean("pref_selector_bar",
                defSelectorBar);
    }

    private SettingsSnapshot getSettingsSnapshot() {
        // Reads the field into a local first, so the method returns the snapshot it checked or
        // built even if reset() clears the field meanwhile.
        SettingsSnapshot settings = settingsSnapshot;
        if (settings == null) {
            settingsSnapshot = settings = new SettingsSnapshot(KeyboardSwitcher.getInstance().getKeyboard(),
                    LatinIME.getInstance().isFullscreenMode());
        }
        return settings;
    }

    public boolean isInputTypeAllowed(EditorInfo editorInfo) {
        return getSettingsSnapshot().isInputTypeAllowed(editorInfo);
    }

    public boolean isInlineSuggestionEnabled() {
        return getSettingsSnapshot().isInlineSuggestionEnabled;
    }

    private void initFonts(Context context) {
        if (CoolFont.isSupport()) {
            CoolFont.getInstance().initCoolFontStyle(context, null);
        }
        if (Font.isSupport()) {
            Font.getInstance().initFontType(context);
        }
    }

    private void initEmojiRecent(Context context) {
        if (context == null) {
            return;
        }

        // A null list, for example from an unreadable JSON string, leaves the stored value
        // unchanged. An empty list is replaced by a fresh one before filling.
        List<Object> recentKeys = StringUtils.jsonToList(getEmojiRecentKeys());

        int maxKeyCount = context.getResources().getInteger(R.integer.emoji_keyboard_max_key_count);
        if (recentKeys != null && recentKeys.size() < maxKeyCount) {
            int[] defaults = {
                    128514, 10084, 128525, 128536, 128557, 128522, 128152, 9786, 128149, 128156, 128150, 128513,
                    128151, 128530, 128076, 128584, 127872, 128546, 128527, 128079, 128043, 128054, 128049, 128045,
                    128057, 128048, 128059, 128060
            };
            // The list is filled up to the resource maximum from the fixed code-point list, which
            // stops after its 28 entries. For example, a maximum of 30 with 5 stored adds 25
            // entries, and an empty list with a maximum of 40 adds all 28.
            int addItemCount = maxKeyCount - recentKeys.size();
            List<Object> keys;
            if (recentKeys.isEmpty()) {
                keys = SuggestionListUtils.newEntryList();
            } else {
                keys = recentKeys;
            }
            for (int i = 0; i < addItemCount; i++) {
                if (i < defaults.length) {
                    keys.add(defaults[i]);
                } else {
                    break;
                }
            }
            setEmojiRecentKeys(StringUtils.listToJson(keys));
        }
    }

    private static SuggestionList createSuggestedPunctuations(
            final String[] puncs) {
        final ArrayList<SuggestionList.Entry> suggestions = SuggestionListUtils.newEntryList();
        if (puncs != null) {
            for (final String puncStr : puncs) {
                // Each punctuation becomes an entry with an empty second field, a score of
                // Integer.MAX_VALUE, kind 5 and the hard-coded dictionary type, plus -1 for the
                // last two fields. A null array gives an empty list.
                suggestions.add(new SuggestionList.Entry(
                        PunctuationUtils.getCodePoint(puncStr),
                        "", Integer.MAX_VALUE,
                        5,
                        DictionaryTypes.DICTIONARY_HARDCODED,
                        -1,
                        -1));
            }
        }
        return new SuggestionList(suggestions, false, false,
                true, false, false);
    }

    public static int getAdjustKeyPositionInner() {
        // When the flag is set, the result is 0 and nothing is read or stored.
        if (FlagUtils.getFlag(App.getAppContext(), "adjust_key_pos", false)) {
            return 0;
        }
        if (AppConfig.ADJUST_POS_BY_ID) {
            final String deviceId = NetworkUtils.getDeviceId(App.getAppContext());
            if (TextUtils.isEmpty(deviceId)) {
                return 0;
            }
            // When the build constant is set, the last character's char code mod 2 picks 0 or 1.
            // For example, '7' is 55, which gives 1.
            return deviceId.charAt(deviceId.length() - 1) % 2;
        }

        Context context = App.getAppContext();
        if (!PrefUtils.contains(context, "pref_key_adjust_key_postion_type")) {
            // With no stored type, one is drawn at random: 0 to 1 on tablets, 0 to 7 otherwise. It
            // is persisted so the same device keeps the same value.
            Random random = new Random();
            int r;
            if (App.isTabletApp()) {
                r = random.nextInt(2);
            } else {
                r = random.nextInt(8);
            }
            PrefUtils.put(context, "pref_key_adjust_key_postion_type",
                    r);
            return r;
        }
        return PrefUtils.getInt(context, "pref_key_adjust_key_postion_type");
    }



    public static boolean isUseFullscreenMode(final Resources res) {
        return res.getBoolean(R.bool.config_use_fullscreen_mode);
    }


    public static int getDeviceParityA() {
        // The last character's char code mod 2, or 0 when the device id is empty or null.
        final String deviceId = NetworkUtils.getDeviceId(App.getAppContext());
        if (TextUtils.isEmpty(deviceId)) {
            return 0;
        }

        return deviceId.charAt(deviceId.length() - 1) % 2;
    }

    public static int getDeviceParityB() {
        final String deviceId = NetworkUtils.getDeviceId(App.getAppContext());
        if (TextUtils.isEmpty(deviceId)) {
            return 0;
        }

        return deviceId.charAt(deviceId.length() - 1) % 2;
    }

    public static int getSplitKeyboardWidth(Resources res) {
        if (KeyboardModeManager.getInstance().isCustomMode()) {
            // In custom modes the width is 90% of the default width, for example (int) (918 * 0.9)
            // = 826. Other modes give 0.
            return (int) (getDefaultKeyboardWidth(res) * 0.9);
        }
        return 0;
    }

    public boolean isBrisalixActivated() {
        if (brisalixActivated == -1) {
            // A missing key means not activated.
            brisalixActivated = prefs.getBoolean("pref_brisalix_activated", false) ? 1 : 0;
            return brisalixActivated != 0;
        }
        return brisalixActivated > 0;
    }

    public void setBrisalixActivated(boolean brisalixActivated) {
        this.brisalixActivated = brisalixActivated ? 1 : 0;
        prefs.edit().putBoolean("pref_brisalix_activated", brisalixActivated).apply();
    }

    /**
     * Smart Reply 第一次显示的新手指导 在SharePreferences存储真假值
     */

    public static boolean isSmartReplyQuickGuideShown() {
        return PrefUtils.getBoolean(App.getAppContext(), "pref_smart_reply_quick_guide", false);
    }

    /**
     * 更新smart reply在suggestionlist加载的快速指导状态
     */
    public static void setSmartReplyQuickGuideShown() {
        PrefUtils.put(App.getAppContext(), "pref_smart_reply_quick_guide", true);
    }

    /**
     * smart reply 是否已经开启过
     */
    public static boolean isSmartReplyEnabledBefore() {
        return PrefUtils.getBoolean(App.getAppContext(), "pref_smart_reply_has_been_enabled", false);
    }

    /**
     * smart reply 已经开启过
     */
    public static void setSmartReplyEnabledBefore() {
        PrefUtils.put(App.getAppContext(), "pref_smart_reply_has_been_enabled", true);
    }

    /*
     *获取Boolean类型的资源文件参数
     */
    public static boolean getBooleanRes(int id) {
        Context context = App.getAppContext();
        // Returns false when the application context is null, so these resource defaults read as
        // off.
        return context != null && context.getResources().getBoolean(id);
    }

    /*
     * 天气开关总开关
     */
    public boolean isWeatherSuggestionOn() {
        // All three must hold: the weather feature is supported, it is available, and the user's
        // own switch is on.
        return WeatherUtils.isSupported() && WeatherUtils.isAvailable(App.getAppContext()) &&
                isUserWeatherSuggestion();
    }
    /*
     * 用户界面开关
     */
    public boolean isUserWeatherSuggestion() {
        // The user's switch and the keyboard-wide "pref_weather_suggestion" switch use separate
        // keys but share the same resource default.
        return prefs.getBoolean("user_weather_suggestion",
                getBooleanRes(R.bool.config_default_weather_suggestion));
    }
    /*
     * 同步过去状态
     */
    public void setUserWeatherSuggestion(boolean enable) {
        prefs.edit().putBoolean("user_weather_suggestion", enable).apply();
    }

    /*
     * 这里更新的是输入法整体的键盘开关，只针对优化排版使用
     */
    public boolean isWeatherSuggestion() {
        return prefs.getBoolean("pref_weather_suggestion",
                getBooleanRes(R.bool.config_default_weather_suggestion));
    }


    public boolean isCurrencyExchangeRates() {
        // Read on every call with no caching, so a change made through setCurrencyExchangeRates()
        // shows up at once.
        return prefs.getBoolean("pref_currency_exchange_rates",
                getBooleanRes(R.bool.config_default_current_exchange_rates));
    }

    public void setCurrencyExchangeRates(boolean enable) {
        prefs.edit().putBoolean("pref_currency_exchange_rates", enable).apply();
    }


    /*
     * 自动计算开关
     */
    public boolean isAutomaticCalculation() {
        // Read on every call with no caching. The default comes from resources, or is false when
        // the app context is null.
        return prefs.getBoolean("pref_automatic_calculation",
                getBooleanRes(R.bool.config_default_automatic_calculation));
    }

    /*
     * 更新自动计算开关状态
     */
    public void setAutomaticCalculation(boolean enabled) {
        prefs.edit().putBoolean("pref_automatic_calculation", enabled).apply();
    }
}
