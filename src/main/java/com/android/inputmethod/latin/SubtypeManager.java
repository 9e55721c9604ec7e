/*
 * Parses the enabled-language preference on every call, so each method reflects the stored value
 * at that moment. The current locale and the suggestion switch both come from the first parsed
 * entry.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.text.TextUtils;

import com.android.inputmethod.latin.utils.LocaleUtils;
import com.bralerix.application.App;
import com.bralerix.language.Language;
import com.bralerix.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The input languages the user enabled. They are stored under "pref_enabled_languages" as
 * "code:layout" entries joined by ";", e.g. "en_US:qwerty;hi:hindi"; the first one is current.
 */
public final class SubtypeManager {
    private static final SubtypeManager instance = new SubtypeManager();

    private SubtypeManager() {
    }

    public static SubtypeManager getInstance() {
        return instance;
    }

    /**
     * Never empty: without a stored list, the system locale with the qwerty layout is enabled.
     */
    public List<Language> getEnabledLanguages() {
        final Context context = App.getAppContext();
        final List<Language> languages = new ArrayList<>();
        final String stored = PrefUtils.getString(context, "pref_enabled_languages", "");
        // An empty stored string gives no entries. An entry without ":" gets the qwerty layout. An
        // entry with an empty code, such as ":dvorak" or the empty piece between ";;", is skipped.
        for (String entry : TextUtils.split(stored, ";")) {
            final String[] parts = entry.split(":");
            if (!TextUtils.isEmpty(parts[0])) {
                languages.add(new Language(parts[0], parts.length > 1 ? parts[1] : "qwerty"));
            }
        }
        if (languages.isEmpty()) {
            // The fallback code is the string form of the configured locale, e.g. "en_US".
            languages.add(new Language(
                    context.getResources().getConfiguration().locale.toString(), "qwerty"));
        }
        return languages;
    }

    public Locale getCurrentLocale() {
        // For example, a first entry "en_US:qwerty" gives the locale built from "en_US".
        return LocaleUtils.constructLocaleFromString(getEnabledLanguages().get(0).getCode());
    }

    /**
     * The no-language ("zz") layouts have no dictionary, so they suggest nothing.
     */
    public boolean isSuggestionEnabled() {
        return !"zz".equals(getEnabledLanguages().get(0).getCode());
    }
}
