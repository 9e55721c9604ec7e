/*
 * Robolectric tests of KeyboardSettings on a fixed 360×640 dp xxhdpi portrait display. They cover
 * the defaults written by initialize, values cached until reset, character classes and punctuation
 * suggestions read from resources, and the auto-correction threshold chosen from the enabled
 * language, its setting and remote config. They also cover keyboard height, width and margin
 * derived from the display and mode. Each test gets a new service from
 * ServiceType.SERVICE_SETTING. tearDown returns the shared mode manager and keyboard config to
 * normal, so float mode or an editor info set by one test does not reach the next.
 */
package com.bralerix.inputmethod.keyboard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.core.suggest.model.SuggestionList;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.utils.StringUtils;
import com.bralerix.application.App;
import com.bralerix.inputmethod.keyboard.config.KeyboardConfig;
import com.bralerix.inputmethod.keyboard.manager.KeyboardSwitcher;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceType;
import com.bralerix.mode.KeyboardModeManager;
import com.bralerix.utils.PrefUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
public class KeyboardSettingsTest {
    private Context context;
    private SharedPreferences prefs;
    private KeyboardSettings settings;

    @Before
    public void setUp() {
        context = App.getAppContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // initialize writes the default preferences that serviceLoadsAndStoresDefaults checks,
        // such as pref_keyboard_height and the emoji style.
        settings = ServiceType.SERVICE_SETTING.createService();
        settings.initialize();
    }

    @After
    public void tearDown() {
        KeyboardModeManager.getInstance().setMode(KeyboardModeManager.MODE_NORMAL);
        // This resets the editor info a test may have set, such as the no-suggestions field used
        // in separatorsAndPunctuationComeFromResources.
        KeyboardConfig.getInstance().onStartInput(null);
    }

    @Test
    public void serviceLoadsAndStoresDefaults() {
        assertTrue(PrefUtils.contains(context, "pref_keyboard_height"));
        assertEquals("Default", PrefUtils.getString(context, "list_emoji_style1"));
        assertEquals("Default", settings.getEmojiStyle());
        assertEquals(context, settings.getPackageContext());
        // The 28 default emoji fill the empty recent list up to the 30 keys where they run out.
        assertEquals(28, StringUtils.jsonToList(KeyboardSettings.getEmojiRecentKeys()).size());
    }

    @Test
    public void cachedValueHoldsUntilReset() {
        prefs.edit().putBoolean("auto_cap", false).commit();
        // reset rereads the preferences. Until the next reset, isAutoCap keeps returning the
        // cached false even after true is committed.
        settings.reset();
        assertFalse(settings.isAutoCap());
        prefs.edit().putBoolean("auto_cap", true).commit();
        assertFalse(settings.isAutoCap());
        settings.reset();
        assertTrue(settings.isAutoCap());

        // setVibrate writes the preference and updates the cached value at once, without a reset.
        settings.setVibrate(false);
        assertFalse(prefs.getBoolean("vibrate_on", true));
        assertFalse(settings.isVibrate());
    }

    @Test
    public void separatorsAndPunctuationComeFromResources() {
        assertTrue(settings.isWordSeparator(' '));
        assertTrue(settings.isWordSeparator('?'));
        assertFalse(settings.isWordSeparator('a'));
        assertTrue(settings.isWordCharacter('\''));
        assertFalse(settings.isWordCharacter('7'));
        assertTrue(settings.isSymbolPrecededBySpace('('));
        assertEquals('.', settings.getSentenceSeparator());

        SuggestionList punctuations = settings.getSuggestedPunctuations();
        assertTrue(punctuations.isPunctuationSuggestions);
        assertEquals(13, punctuations.entries.size());
        assertEquals(",", punctuations.entries.get(2).word);
        assertEquals("\"", punctuations.entries.get(5).word);

        // With TYPE_TEXT_FLAG_NO_SUGGESTIONS the space no longer counts as a separator, so
        // separator checks follow the current editor as well as the resources.
        EditorInfo noSuggest = new EditorInfo();
        noSuggest.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        KeyboardConfig.getInstance().onStartInput(noSuggest);
        assertFalse(settings.isWordSeparator(' '));
    }

    @Test
    public void correctionThresholdFollowsTheLocaleMode() {
        // The threshold setting is stored per locale under the locale code plus
        // "_auto_correction_threshold", and here en_US is chosen from the enabled list. en_US with
        // setting "2" gives 0.067. With only fr enabled and no setting, the result is 0.185.
        startTextInput();
        prefs.edit().putString("pref_enabled_languages", "en_US:qwerty;fr:azerty")
                .putString("en_US_auto_correction_threshold", "2").commit();
        assertEquals(0.067f, settings.getAutoCorrectionThreshold(), 0f);
        assertTrue(settings.isAutoCorrectionEnabled());

        prefs.edit().putString("pref_enabled_languages", "fr:azerty").commit();
        // Each preference change is followed by invalidateAutoCorrection, so the threshold is
        // recomputed from the new values.
        settings.invalidateAutoCorrection(false);
        assertEquals(0.185f, settings.getAutoCorrectionThreshold(), 0f);

        // A setting of "0" turns auto-correction off, and the threshold becomes Float.MAX_VALUE,
        // the largest float, which no score can exceed.
        prefs.edit().putString("fr_auto_correction_threshold", "0").commit();
        settings.invalidateAutoCorrection(false);
        assertFalse(settings.isAutoCorrectionEnabled());
        assertEquals(Float.MAX_VALUE, settings.getAutoCorrectionThreshold(), 0f);
    }

    @Test
    public void thresholdDoublesOnlyForEnglishUnderIndonesian() {
        // The default locale and the remote config value are process-wide, so the finally block
        // restores both.
        Locale saved = Locale.getDefault();
        FirebaseRemoteConfig.getInstance().setValue("auto_correct_more", "true");
        Locale.setDefault(new Locale("in", "ID"));
        try {
            prefs.edit().putString("pref_enabled_languages", "en_GB:qwerty").commit();
            // With auto_correct_more on and an Indonesian default locale, en_GB gets 0.37, which
            // is 0.185 × 2. en_IN below keeps the plain 0.185.
            assertEquals(0.37f, settings.getAutoCorrectionThreshold(), 1e-6f);

            prefs.edit().putString("pref_enabled_languages", "en_IN:qwerty").commit();
            settings.invalidateAutoCorrection(true);
            assertEquals(0.185f, settings.getAutoCorrectionThreshold(), 0f);
        } finally {
            Locale.setDefault(saved);
            FirebaseRemoteConfig.getInstance().setValue("auto_correct_more", "");
        }
    }

    @Test
    public void keyboardSizeFollowsTheDisplayAndMode() {
        // 1080 px wide portrait display: base 669, so heights clamp to [535, 735].
        KeyboardSettings.setKeyboardHeight(900, context);
        assertEquals(735, KeyboardSettings.getKeyboardHeight(context));
        KeyboardSettings.setKeyboardHeight(400, context);
        assertEquals(535, KeyboardSettings.getKeyboardHeight(context));
        // The docked width is the full 1080 px of the display.
        assertEquals(1080, KeyboardSettings.getKeyboardWidth(context.getResources(), context));
        // Centred by the 80 dp (240 px) side margin.
        assertEquals(420, KeyboardSettings.getMargin(context, true, true));

        KeyboardModeManager.getInstance().setMode(KeyboardModeManager.MODE_FLOAT);
        // In float mode the width becomes 918 and is saved under a key ending in "_float_p", and
        // the height becomes 569. Both work out to 85% of the docked values: 1080 × 0.85 = 918 and
        // 669 × 0.85 ≈ 569.
        assertEquals(918, KeyboardSettings.getKeyboardWidth(context.getResources(), context));
        assertEquals(918, PrefUtils.getInt(context, "pref_float_keyboard_width_float_p"));
        assertEquals(569, KeyboardSettings.getKeyboardHeight(context));
        // With false in the second argument the bottom margin is stored, under a key that also
        // carries the portrait and float suffixes, so margins are kept per edge, orientation and
        // mode.
        KeyboardSettings.setMargin(context, false, true, 120);
        assertEquals(120, PrefUtils.getInt(context, "pref_margin_bottom_port_float_p"));
    }

    /**
     * Sets up LatinIME and loads a keyboard for a plain text field, then resets the cached
     * settings so the locale-dependent values are read again.
     */
    private void startTextInput() {
        Robolectric.setupService(LatinIME.class);
        EditorInfo text = new EditorInfo();
        text.inputType = InputType.TYPE_CLASS_TEXT;
        KeyboardSwitcher.getInstance().loadKeyboard(text);
        settings.reset();
    }
}
