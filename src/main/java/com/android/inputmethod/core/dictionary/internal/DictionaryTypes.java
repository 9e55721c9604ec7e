/*
 * Holds the source-dictionary name constants for suggestions, and its private constructor keeps
 * the class from being instantiated.
 */
package com.android.inputmethod.core.dictionary.internal;

/**
 * Names of the dictionaries a suggestion can come from.
 */
public final class DictionaryTypes {
    /**
     * Fixed entries such as the suggested punctuation.
     */
    public static final String DICTIONARY_HARDCODED = "hardcoded";

    private DictionaryTypes() {
    }
}
