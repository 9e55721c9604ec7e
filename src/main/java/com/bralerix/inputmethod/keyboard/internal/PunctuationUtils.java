/*
 * Static helpers for comma-separated punctuation lists: splitPunctuations cuts text into entries
 * with their escapes kept, and getCodePoint reads the character an entry stands for.
 */
package com.bralerix.inputmethod.keyboard.internal;

import java.util.ArrayList;

public final class PunctuationUtils {
    private PunctuationUtils() {
    }

    /**
     * Splits a comma-separated list. A backslash escapes the next character and is kept, e.g.
     * "!,\\,,?" gives "!", "\\," and "?". Empty entries are dropped.
     */
    public static String[] splitPunctuations(String text) {
        final ArrayList<String> list = new ArrayList<>();
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            // A backslash takes the next character too, so an escaped comma never ends an entry; a
            // lone trailing backslash falls through and is kept, e.g. "a,\" gives "a" and "\".
            if (c == '\\' && i + 1 < text.length()) {
                sb.append(c).append(text.charAt(++i));
            } else if (c == ',') {
                if (sb.length() > 0) {
                    list.add(sb.toString());
                }
                sb.setLength(0);
            } else {
                sb.append(c);
            }
        }
        if (sb.length() > 0) {
            list.add(sb.toString());
        }
        return list.toArray(new String[0]);
    }

    /**
     * The code point an entry stands for, past a leading escape.
     */
    public static int getCodePoint(String punctuation) {
        // Needs a non-empty entry; a lone "\" is no escape and yields the backslash itself.
        final boolean escaped = punctuation.length() > 1 && punctuation.charAt(0) == '\\';
        return punctuation.codePointAt(escaped ? 1 : 0);
    }
}
