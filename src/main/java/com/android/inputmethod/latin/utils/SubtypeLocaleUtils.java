/*
 * Keeps static lookup tables that turn keyboard layout ids and subtype locale strings into display
 * names, string resource ids, layout sets and capability strings. The tables are filled by
 * loadLayoutData, reached through initialize, from index-aligned constant arrays and from
 * string-array resources that hold flat key/value pairs; the lookups mostly fall back to null,
 * "qwerty", a generic resource or a Locale-based name until that has run. After loading, a
 * Language or InputMethodSubtype is resolved through these maps. Display names try preset subtype
 * names first, then fall back to java.util.Locale display names capitalized with
 * StringUtils.capitalize.
 */
package com.android.inputmethod.latin.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodSubtype;

import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.application.App;
import com.bralerix.language.Language;

import java.util.HashMap;
import java.util.Locale;

/**
 * This class offers the API to get display names for subtype locales and keyboard layouts.
 */
public final class SubtypeLocaleUtils {
    /**
     * Guards initialization.
     */
    private static final Object LOCK = new Object();

    // Layout name to layout display name map. e.g. "qwerty" -> "QWERTY"
    public static final HashMap<String, String> layoutNames = SuggestionListUtils.newHashMap();
    // Layout name to layout name resource id map. e.g. "qwerty" -> R.string.subtype_generic_qwerty
    private static final HashMap<String, Integer> layoutNameResIds = SuggestionListUtils.newHashMap();

    // Locale to language name map. e.g. "en_US" -> "English (US)"
    private static final HashMap<String, String> subtypeNames = SuggestionListUtils.newHashMap();
    // Locale to language name identifier map. e.g. "en_US" -> R.string.subtype_en_US
    private static final HashMap<String, Integer> subtypeNameResIds = SuggestionListUtils.newHashMap();
    // locale and extra value to keyboard layout set map.
    public static final HashMap<String, String> localeExtraToLayoutSet = SuggestionListUtils.newHashMap();

    // locale to keyboard layout set names
    private static final HashMap<String, String[]> localeLayoutSets = SuggestionListUtils.newHashMap();
    // language to keyboard layout set display names
    private static final HashMap<String, String[]> localeLayoutDisplayNames = SuggestionListUtils.newHashMap();

    // "language,layout" keys to extra keyboard values
    private static final HashMap<String, String> layoutExtraValues = SuggestionListUtils.newHashMap();

    /**
     * Index-aligned with layoutNameResources, zzLayoutNameResources and layoutDisplayNames,
     * because loadLayoutData reads all four with the same index. An id added here needs an entry
     * at the same position in each of them; a shorter array throws ArrayIndexOutOfBoundsException
     * during loading, and a misplaced entry shifts every later mapping.
     */
    private static final String[] layoutIds = {
            "qwerty", "qwertz", "azerty", "turkish", "bepo", "telex", "myanmar",
            "myanmar_zawgyi", "bosnian", "bosnian_cyrl", "konkani", "konkani_knda", "nepali", "hindi", "marathi_compact",
            "marathi_inscript", "malayalam", "malayalam_inscript", "gujarati", "gujarati_inscript", "assamese_bangla",
            "assamese", "kannada", "kannada_inscript", "telugu_inscript", "punjabi", "punjabi_inscript", "oriya",
            "oriya_inscript", "manipuri", "manipuri_bengali", "bengali", "bengali_inscript", "hindi_inscript", "tamil",
            "tamil_inscript"
    };

    // Layout id to string resource id. e.g. "qwerty" -> R.string.subtype_generic_qwerty
    private static final int[] layoutNameResources = {
            R.string.subtype_generic_qwerty, R.string.subtype_generic_qwertz, R.string.subtype_generic_azerty,
            R.string.subtype_generic_turkish, R.string.subtype_generic_bepo, R.string.subtype_generic_telex,
            R.string.subtype_generic_myanmar, R.string.subtype_generic_zawgyi, R.string.subtype_generic_latin,
            R.string.subtype_generic_cyrillic, R.string.subtype_generic_devanagari, R.string.subtype_generic_knda,
            R.string.subtype_generic_nepali, R.string.subtype_generic_devanagari, R.string.subtype_generic_inscript,
            R.string.subtype_generic_inscript, R.string.subtype_generic_malayalam, R.string.subtype_generic_inscript,
            R.string.subtype_generic_gujarati_new,  R.string.subtype_generic_inscript, R.string.subtype_generic_bangla,
            R.string.subtype_generic_assamese, R.string.subtype_generic_kannada, R.string.subtype_generic_inscript,
            R.string.subtype_generic_inscript, R.string.subtype_generic_punjabi, R.string.subtype_generic_inscript,
            R.string.subtype_generic_oriya, R.string.subtype_generic_inscript,R.string.subtype_generic_manipuri,
            R.string.subtype_generic_manipuri_bengali, R.string.subtype_generic_bangla, R.string.subtype_generic_bangla,
            R.string.subtype_generic_hindi, R.string.subtype_generic_tamil, R.string.subtype_generic_tamil,
    };

    // Layout id to string resource id.
    // e.g. "zz_qwerty" -> R.string.subtype_no_language_qwerty
    private static final int[] zzLayoutNameResources = {
            R.string.subtype_no_language_qwerty, R.string.subtype_no_language_qwertz, R.string.subtype_no_language_azerty,
            R.string.subtype_generic_turkish, R.string.subtype_generic_bepo, R.string.subtype_generic_telex,
            R.string.subtype_generic_myanmar, R.string.subtype_generic_zawgyi, R.string.subtype_generic_latin,
            R.string.subtype_generic_cyrillic, R.string.subtype_generic_devanagari, R.string.subtype_generic_knda,
            R.string.subtype_generic_nepali, R.string.subtype_generic_devanagari, R.string.subtype_generic_inscript,
            R.string.subtype_generic_inscript, R.string.subtype_generic_malayalam, R.string.subtype_generic_inscript,
            R.string.subtype_generic_gujarati_new,  R.string.subtype_generic_inscript, R.string.subtype_generic_bangla,
            R.string.subtype_generic_assamese, R.string.subtype_generic_kannada, R.string.subtype_generic_inscript,
            R.string.subtype_generic_inscript, R.string.subtype_generic_punjabi, R.string.subtype_generic_inscript,
            R.string.subtype_generic_oriya, R.string.subtype_generic_inscript,R.string.subtype_generic_manipuri,
            R.string.subtype_generic_manipuri_bengali, R.string.subtype_generic_bangla, R.string.subtype_generic_bangla,
            R.string.subtype_generic_hindi, R.string.subtype_generic_tamil, R.string.subtype_generic_tamil,
    };

    // Display names of the layouts, in the order of layoutIds.
    private static final String[] layoutDisplayNames = {
            "QWERTY", "QWERTZ", "AZERTY", "TURKISH", "B\u00e9po", "TELEX",
            "\u1019\u103c\u1014\u103a\u1019\u102c", "\u103b\u1019\u1014\u1039\u1019\u102c", "Bosanski",
            "\u0411\u043e\u0441\u0430\u043d\u0441\u043a\u0438", "\u0915\u094b\u0902\u0915\u0923\u0940",
            "\u0c95\u0cca\u0c82\u0c95\u0ca3", "\u0928\u0947\u092a\u093e\u0932\u0940",
            "\u0939\u093f\u0928\u094d\u0926\u0940", "\u092e\u0930\u093e\u0920\u0940(Compact)",
            "\u092e\u0930\u093e\u0920\u0940(Inscript)", "\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02",
            "\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02(Inscript)", "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0",
            "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0(Inscript)", "Bangla", "Assamese",
            "\u0c95\u0ca8\u0ccd\u0ca8\u0ca1", "\u0c95\u0ca8\u0ccd\u0ca8\u0ca1(Inscript)",
            "\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41(Inscript)", "\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40",
            "\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40(Inscript)", "\u0b13\u0b21\u0b3c\u0b3f\u0b06",
            "\u0b13\u0b21\u0b3c\u0b3f\u0b06(Inscript)", "\uabc3\uabc5\uabe4\uabc4\uabe8\uabd4\uabe4",
            "\u09ae\u09c8\u09a4\u09c8\u09b2\u09cb\u09a8", "\u09ac\u09be\u0982\u09b2\u09be",
            "\u09ac\u09be\u0982\u09b2\u09be(inscript)", "\u0939\u093f\u0928\u094d\u0926\u0940(inscript)",
            "\u0ba4\u0bae\u0bbf\u0bb4\u0bcd", "\u0ba4\u0bae\u0bbf\u0bb4\u0bcd(inscript)",
    };

    // Locales that have a preset subtype display name, in the order of subtypeNameResources.
    private static final String[] subtypeLocales = {
            "en_US", "en_GB", "en_AU", "en_CA", "en_NZ", "en_IN", "en_PH",
            "es_US", "es_SA", "es_MX", "es_CO", "es_AR",
            "bak", "fr,bepo", "tl",
            "doi", "mai", "mni", "sa", "sd",
            "sat", "myz","bs,bosnian_cyrl", "cv",
            "ce", "nds", "ku", "kur_CKB", "sd_PK",
            "sr_LATIN", "fy", "bo", "ne_NP",
            "bn", "hi", "mail","website",

    };

    /**
     * Must stay index-aligned with subtypeLocales, which loadLayoutData walks by index. Keys of
     * the form "lang,uniqueId" such as "fr,bepo" are matched by the lang + "," + uniqueId
     * lookup in lookupSubtypeDisplayName.
     */
    private static final int[] subtypeNameResources = {
            R.string.subtype_en_US, R.string.subtype_en_GB, R.string.subtype_en_AU, R.string.subtype_en_CA,
            R.string.subtype_en_NZ, R.string.subtype_en_IN, R.string.subtype_en_PH, R.string.subtype_es_US,
            R.string.subtype_es_SA, R.string.subtype_es_MX, R.string.subtype_es_CO, R.string.subtype_es_AR,
            R.string.subtype_bak, R.string.subtype_fr_bepo, R.string.subtype_tl, R.string.subtype_doi,
            R.string.subtype_mai, R.string.subtype_mni, R.string.subtype_sa, R.string.subtype_sd,
            R.string.subtype_sat, R.string.subtype_my_MM_myanmar_zawgyi,  R.string.subtype_bs_bosnian_cyrl, R.string.subtype_cv,
            R.string.subtype_ce, R.string.subtype_nds, R.string.subtype_ku, R.string.subtype_ku_ckb, R.string.subtype_sd_pk,
            R.string.subtype_sr_latin, R.string.subtype_fy, R.string.subtype_bo, R.string.subytpe_ne_NP,
            R.string.subytpe_bn, R.string.subytpe_hi, R.string.subytpe_mail,R.string.subytpe_website,
    };


    /**
     * Writes only to subtypeNames, not to subtypeNameResIds, and does not depend on initialize.
     * After this call, hasSubtypeName and lookupSubtypeDisplayName see the "mail" and "website"
     * keys even if loadLayoutData has not run.
     */
    public static void putExtraSubtypeNames(final Resources res) {
        subtypeNames.put("mail", res.getString(R.string.subytpe_mail));
        subtypeNames.put("website", res.getString(R.string.subytpe_website));
    }

    /**
     * Loads the layout and subtype name data from resources once.
     *
     * @param context the context for querying resources
     */
    public static void initialize(final Context context) {
        // LOCK serialises concurrent callers, and initialized is checked inside it, so only one
        // load completes. A null context is ignored and leaves initialized false, so a later call
        // with a real context still loads.
        synchronized (LOCK) {
            if (!initialized && context != null) {
                loadLayoutData(context);
            }
        }
    }

    /**
     * Set only as the last step of loadLayoutData. If loading throws partway, the flag stays false
     * and the next initialize repeats the load, overwriting any keys already put.
     */
    private static volatile boolean initialized = false;

    private static void loadLayoutData(final Context context) {
        final Resources res = context.getResources();
        // A null Resources returns without setting initialized, so the load can be retried later.
        if (initialized || res == null) return;
        
        // Each layout id gets three entries: its display name, its generic name resource, and a
        // "zz_"-prefixed key holding the no-language resource that getSubtypeNameResId uses when
        // the locale is "zz".
        for (int i = 0; i < layoutIds.length; i++) {
            layoutNames.put(layoutIds[i], layoutDisplayNames[i]);
            layoutNameResIds.put(layoutIds[i], layoutNameResources[i]);
            layoutNameResIds.put(prefixZzKey(layoutIds[i]), zzLayoutNameResources[i]);
        }
        // Strings are resolved here with res.getString, so stored names follow the context's
        // configuration at load time, not later changes to it.
        for (int i = 0; i < subtypeLocales.length; i++) {
            subtypeNames.put(subtypeLocales[i], res.getString(subtypeNameResources[i]));
            subtypeNameResIds.put(subtypeLocales[i], subtypeNameResources[i]);
        }

        // Load locale and extra value to keyboard layout set map.
        final String[] localeExtraMap = res.getStringArray(
                R.array.locale_and_extra_value_to_keyboard_layout_set_map);
        // The resource array alternates key and value. The bound length - 1 drops a trailing
        // unpaired element: with length 5, i takes 0 and 2 and index 4 is ignored. If a key
        // repeats, the later pair wins. Keys take the "locale:extraValue" form built by
        // getKeyboardLayoutSet.
        for (int i = 0; i < localeExtraMap.length - 1; i += 2) {
            final String localeAndExtra = localeExtraMap[i];
            final String layout = localeExtraMap[i + 1];
            localeExtraToLayoutSet.put(localeAndExtra, layout);
        }

        final String[] localeLayoutMap = res.getStringArray(
                R.array.locale_support_layout_sets);
        // Same pairing as above. Each value is a comma-separated list of layout names; empty
        // values are skipped, so getLocaleLayoutSets and getLocaleLayoutDisplayNames return null
        // for such a locale.
        for (int i = 0; i < localeLayoutMap.length - 1; i += 2) {
            final String locale = localeLayoutMap[i];
            final String layouts = localeLayoutMap[i + 1];
            if (!TextUtils.isEmpty(layouts)) {
                final String[] layoutset = layouts.split(",");
                localeLayoutSets.put(locale, layoutset);
                
                String[] displayNames = new String[layoutset.length];
                for (int j = 0; j < layoutset.length; j++) {
                    // Depends on the layoutNames loop above having already run. A layout name that
                    // is not in layoutIds leaves a null entry at that position, so the display
                    // array stays the same length as the layout set.
                    displayNames[j] = getLayoutDisplayName(layoutset[j]);
                }
                localeLayoutDisplayNames.put(locale, displayNames);
            }
        }

        // Keys take the "lang,layout" form that getKeyboardCapabilities builds; values are the
        // capability strings it returns.
        final String[] localeLayoutExtraValueMap = res.getStringArray(R.array.locale_layout_extra_value);
        for (int i = 0; i < localeLayoutExtraValueMap.length - 1; i += 2) {
            final String localeAndLayout = localeLayoutExtraValueMap[i];
            final String extraValues = localeLayoutExtraValueMap[i + 1];
            layoutExtraValues.put(localeAndLayout, extraValues);
        }

        // Set last, so the flag means every map above was filled in one pass.
        initialized = true;
    }

    public static boolean hasSubtypeName(final String locale) {
        return subtypeNames.containsKey(locale);
    }

    private static final String prefixZzKey(final String key) {
        return "zz_" + key;
    }

    /**
     * On API 16 and above, a locale with a preset name uses its own resource. Otherwise the layout
     * decides: ("zz","qwerty") looks up "zz_qwerty" and gets the no-language QWERTY resource,
     * ("de","qwertz") gets the generic QWERTZ resource, and an unknown layout gets
     * subtype_generic.
     */
    public static int getSubtypeNameResId(final String locale, final String layoutName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && hasSubtypeName(locale)) {
            return subtypeNameResIds.get(locale);
        }
        String key = "zz".equals(locale) ? prefixZzKey(layoutName) : layoutName;
        Integer id = layoutNameResIds.get(key);
        return id == null ? R.string.subtype_generic : id;
    }

    /**
     * "zz" stands for no language, so it maps to the app's current configuration locale instead of
     * being parsed.
     */
    private static Locale toLocale(final String locale) {
        if ("zz".equals(locale)) {
            return App.getInstance().getResources().getConfiguration().locale;
        } else {
            return LocaleUtils.constructLocaleFromString(locale);
        }
    }

    /**
     * An explicit KeyboardLayoutSet extra value wins. Otherwise the locale and the whole extra
     * value string form the key, for example "en_US:AsciiCapable". If neither gives a result, the
     * default is "qwerty".
     */
    public static String getKeyboardLayoutSet(final InputMethodSubtype subtype) {
        String layoutSet = subtype.getExtraValueOf("KeyboardLayoutSet");
        if (layoutSet == null) {
            String key = subtype.getLocale() + ":" + subtype.getExtraValue();
            layoutSet = localeExtraToLayoutSet.get(key);
        }
        return layoutSet == null ? "qwerty" : layoutSet;
    }

    public static String getLanguageDisplayName(final String localeStr) {
        // Special case for myz language: shown as my with a (ZG) suffix.
        String locale = localeStr;
        // "myz" is shown as the "my" locale's display name with "(ZG)" appended. Every other
        // string is used unchanged with an empty suffix. getDisplayName() renders the name in the
        // JVM default locale.
        String postFix = "";
        if ("myz".equals(localeStr)) {
            locale = "my";
            postFix = "(ZG)";
        }
        Locale displayLocale = toLocale(locale);
        return displayLocale.getDisplayName() + postFix;
    }

    public static String getLocaleDisplayName(final String locale, final String uniqueId) {
        // The locale string is parsed once, and its language code is used both as the second
        // lookup key and for the locale that localizes the fallback name.
        final Locale loc = toLocale(locale);
        return lookupSubtypeDisplayName(locale, loc.getLanguage(), loc, uniqueId);
    }

    /**
     * Resolution order: exact locale key, then bare language, then the "lang,uniqueId" key, then
     * the no-language string for "zz", and finally the Locale's own display name. For example,
     * "es_US" matches directly, while "fr_CA" with uniqueId "bepo" matches neither "fr_CA" nor
     * "fr" and resolves through the "fr,bepo" entry.
     */
    private static String lookupSubtypeDisplayName(final String locale, final String lang,
                                                   final Locale langLocale, final String uniqueId) {
        // Keys are locale, lang or uniqueId.
        String presetKey = null;
        if (subtypeNames.containsKey(locale)) {
            presetKey = locale;
        } else if (subtypeNames.containsKey(lang)) {
            presetKey = lang;
        }

        String presetName = null, uniqueIdName = null;
        if (presetKey != null) {
            presetName = subtypeNames.get(presetKey);
        }
        // The uniqueId key is tried only when no preset name was found, so a locale or language
        // entry always takes priority over a layout-specific one.
        if (presetName == null && uniqueId != null) {
            uniqueIdName = subtypeNames.get(lang + "," + uniqueId);
        }
        if (presetName != null)
            return presetName;
        else if (uniqueIdName != null)
            return uniqueIdName;

        if ("zz".equals(locale)) {
            return App.getInstance().getResources().getString(R.string.subtype_no_language);
        } else {
            // The fallback names the locale in its own language, for example "de_AT" rendered in
            // German, then upper-cases the first code point with that same locale's rules.
            return StringUtils.capitalize(LocaleUtils.constructLocaleFromString(locale).getDisplayName(langLocale),
                    langLocale);
        }
    }

    public static boolean isZzSubtype(final Language language) {
        // The language code "zz" marks a subtype with no language, which is shown by its layout
        // name instead.
        return "zz".equals(language.getCode());
    }

    public static Locale getLocale(final Language language) {
        return LocaleUtils.constructLocaleFromString(language.getCode());
    }

    public static String getLayoutDisplayName(final Language language) {
        // Uses the language's locale id as the key into layoutNames, so this returns null unless
        // that id is also a layout id.
        return getLayoutDisplayName(language.getLocaleId());
    }

    public static String getLayoutDisplayName(final String layout) {
        return layoutNames.get(layout);
    }

    public static String getKeyboardCapabilities(final String lang, final String layout) {
        // For example, ("hi","hindi") looks up "hi,hindi". A missing or empty value falls through
        // to the default capabilities.
        final String key = lang + "," + layout;
        final String extraValue = layoutExtraValues.get(key);
        
        if (!TextUtils.isEmpty(extraValue)) {
            return extraValue;
        }

        return "AsciiCapable,EmojiCapable";
    }

    
    /**
     * Returns the array held in the map, not a copy, so a change made by a caller shows in later
     * calls. Returns null for a language that is not loaded.
     */
    public static String[] getLocaleLayoutDisplayNames(final String lang) {
        return localeLayoutDisplayNames.get(lang);
    }
    
    /**
     * Same sharing and null rules as getLocaleLayoutDisplayNames. Entries here are layout ids,
     * parallel to that method's display names.
     */
    public static String[] getLocaleLayoutSets(final String lang) {
        return localeLayoutSets.get(lang);
    }

    /**
     * @return the textual description of this input language.
     */
    public static String getSubtypeDisplayName(
            final Language language, final boolean withSpecialCases) {
        if (isZzSubtype(language)) {
            return getLayoutDisplayName(language);
        } else {
            // With special cases, the locale id becomes the uniqueId, which allows "lang,uniqueId"
            // preset names such as "fr,bepo". Without them, only the locale and language keys and
            // the Locale fallback apply.
            final String key = withSpecialCases ? language.getLocaleId() : null;
            return getLocaleDisplayName(language.getCode(), key);
        }
    }

    public static String getLanguageName(final Language language) {
        if (isZzSubtype(language)) {
            return getLayoutDisplayName(language);
        } else {
            // Only the language part is passed on, so a code like "en_US" is looked up as "en" and
            // no region-specific preset name applies.
            final Locale locale = getLocale(language);
            final String key = null;
            return getLocaleDisplayName(locale.getLanguage(), key);
        }
    }

    /**
     * No-language subtypes return an empty string, not the layout name that getLanguageName gives.
     */
    public static String getLanguageAndCountryName(final Language language) {
        if (isZzSubtype(language)) {
            return "";
        } else {
            final Locale locale = getLocale(language);
            final String country = locale.getCountry();
            // A locale with no country gives its language code capitalized, for example "en"
            // becomes "En".
            if (country == null || country.equals("")) {
                return StringUtils.capitalize(locale.getLanguage(), locale);
            } else {
                // The result is built from codes, not display names. A locale with language "en"
                // and country "US" gives "en(US)", then "En(US)" after capitalize.
                final String key = locale.getLanguage() + "(" + locale.getCountry() + ")";
                return StringUtils.capitalize(key, locale);
            }
        }
    }
}
