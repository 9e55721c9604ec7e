/*
 * Checks how subtype names, layout choices and keyboard capabilities are derived from a locale
 * string and a layout name. Names come from a preset string resource where one exists, and
 * otherwise from the locale's own display name.
 */
package com.android.inputmethod.latin.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bralerix.application.App;
import com.bralerix.language.Language;
import com.emoji.inputmethod.desi.dev.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.inputmethod.InputMethodSubtype;

@RunWith(RobolectricTestRunner.class)
public class SubtypeLocaleUtilsTest {

    @Before
    public void setUp() {
        // Every lookup in these tests relies on this call having been made with the application
        // context.
        SubtypeLocaleUtils.initialize(App.getContext());
    }

    @Test
    public void namesComeFromPresetsOrTheLocale() {
        assertEquals("English (US)", SubtypeLocaleUtils.getLocaleDisplayName("en_US", null));
        // "zz" is the no-language locale and maps to a fixed label.
        assertEquals("No language", SubtypeLocaleUtils.getLocaleDisplayName("zz", null));
        // With no preset, the locale names itself in its own language, so German shows as Deutsch.
        assertEquals("Deutsch", SubtypeLocaleUtils.getLocaleDisplayName("de", null));
        assertEquals("French (B\u00e9po)", SubtypeLocaleUtils.getSubtypeDisplayName(new Language("fr", "bepo"), true));
        assertEquals("Bosnian (Cyrillic)", SubtypeLocaleUtils.getLocaleDisplayName("bs", "bosnian_cyrl"));
        // For the no-language locale, only the layout name is shown.
        assertEquals("AZERTY", SubtypeLocaleUtils.getSubtypeDisplayName(new Language("zz", "azerty"), true));
        // The short form is the capitalised language code with the country in brackets and no
        // space between them.
        assertEquals("En(US)", SubtypeLocaleUtils.getLanguageAndCountryName(new Language("en_US", "qwerty")));
    }

    @Test
    public void layoutLookups() {
        assertEquals(R.string.subtype_en_US, SubtypeLocaleUtils.getSubtypeNameResId("en_US", "qwerty"));
        assertEquals(R.string.subtype_no_language_qwertz, SubtypeLocaleUtils.getSubtypeNameResId("zz", "qwertz"));
        // An unknown layout falls back to the generic subtype name.
        assertEquals(R.string.subtype_generic, SubtypeLocaleUtils.getSubtypeNameResId("de", "unknown"));
        assertArrayEquals(new String[] {"QWERTY", "QWERTZ", "AZERTY"}, SubtypeLocaleUtils.getLocaleLayoutDisplayNames("en"));
        // A locale with no layout sets gives null, not an empty array.
        assertNull(SubtypeLocaleUtils.getLocaleLayoutSets("bn"));
        // The Hindi layout lacks AsciiCapable, while the English one lists it first, comma-joined
        // with EmojiCapable.
        assertEquals("EmojiCapable", SubtypeLocaleUtils.getKeyboardCapabilities("hi", "hindi_inscript"));
        assertEquals("AsciiCapable,EmojiCapable", SubtypeLocaleUtils.getKeyboardCapabilities("en", "qwerty"));
        InputMethodSubtype german = new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setSubtypeLocale("de").setSubtypeExtraValue("AsciiCapable").build();
        // With only a capability in the extra value and no layout named, German resolves to
        // qwertz.
        assertEquals("qwertz", SubtypeLocaleUtils.getKeyboardLayoutSet(german));
    }
}
