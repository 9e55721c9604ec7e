/*
 * Carries one suggestion strip's words. The list holds immutable Entry objects, and the outer
 * flags describe the list as a whole rather than any single entry. All fields are final and set
 * only in the constructors, so a built list's flags never change. The ArrayList itself is stored
 * as passed, not copied.
 */
package com.android.inputmethod.core.suggest.model;

import java.util.ArrayList;

/**
 * The words shown in the suggestion strip, with the flags that describe where they came from.
 */
public class SuggestionList {
    /**
     * Kept by reference, so later changes to the passed list show up here.
     */
    public final ArrayList<Entry> entries;
    public final boolean typedWordValid;
    public final boolean willAutoCorrect;
    public final boolean isPunctuationSuggestions;
    public final boolean isObsoleteSuggestions;
    public final boolean isPrediction;

    public SuggestionList(ArrayList<Entry> entries, boolean typedWordValid, boolean willAutoCorrect,
                          boolean isPunctuationSuggestions, boolean isObsoleteSuggestions,
                          boolean isPrediction) {
        this.entries = entries;
        this.typedWordValid = typedWordValid;
        this.willAutoCorrect = willAutoCorrect;
        this.isPunctuationSuggestions = isPunctuationSuggestions;
        this.isObsoleteSuggestions = isObsoleteSuggestions;
        this.isPrediction = isPrediction;
    }

    /**
     * One suggested word. kind 5 marks a hardcoded entry.
     */
    public static class Entry {
        public final String word;
        public final String prevWordsContext;
        public final int score;
        public final int kind;
        public final String sourceDict;
        public final int indexOfTouchPointOfSecondWord;
        public final int autoCommitFirstWordConfidence;

        public Entry(int codePoint, String prevWordsContext, int score, int kind, String sourceDict,
                     int indexOfTouchPointOfSecondWord, int autoCommitFirstWordConfidence) {
            // The word is built from a single code point, so it is one character or, above U+FFFF,
            // a surrogate pair. Character.toChars throws IllegalArgumentException for an invalid
            // code point.
            this.word = new String(Character.toChars(codePoint));
            this.prevWordsContext = prevWordsContext;
            this.score = score;
            this.kind = kind;
            this.sourceDict = sourceDict;
            this.indexOfTouchPointOfSecondWord = indexOfTouchPointOfSecondWord;
            this.autoCommitFirstWordConfidence = autoCommitFirstWordConfidence;
        }
    }
}
