/*
 * Words sit in the private "user_words" preferences as one string set per content type, the
 * content type being the key.
 */
package com.bralerix.inputmethod.keyboard.words;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.application.App;

import java.util.HashSet;
import java.util.Set;

/**
 * The words the user has typed, kept per content type.
 */
public class WordManager {
    private static final String PREFS_NAME = "user_words";
    private static final WordManager INSTANCE = new WordManager();

    public static WordManager getInstance() {
        return INSTANCE;
    }

    /**
     * Removes the word from the words of the content type, so it is no longer suggested.
     */
    public void removeWord(String contentType, String word) {
        SharedPreferences prefs = App.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Copied because the set returned by getStringSet must not be modified; a missing key
        // gives an empty set.
        Set<String> words = new HashSet<>(prefs.getStringSet(contentType, new HashSet<String>()));
        if (words.remove(word)) {
            // Written only when the word was present; apply saves in the background.
            prefs.edit().putStringSet(contentType, words).apply();
        }
    }
}
