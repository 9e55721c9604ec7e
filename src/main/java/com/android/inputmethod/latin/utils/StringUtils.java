package com.android.inputmethod.latin.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Utilities for common operations on Strings.
 */
public final class StringUtils {
    /**
     * Shared by every empty result. Being zero-length, it cannot be altered by callers.
     */
    private static final int[] emptyCodePoints = {};

    /**
     * Returns the length of the string without counting the surrogate pairs as two chars.
     *
     * <p>Synonym for {@link String#codePointCount(int,int)
     * codePointCount(0, str.length())}, returning 0 for a null or empty string.
     *
     * @param str the string that is examined.
     * @return the number of codepoints in the string.
     */
    public static int countCodePoints(final String str) {
        return TextUtils.isEmpty(str) ? 0 : str.codePointCount(0, str.length());
    }

    public static boolean arrayContains(final String text, final String[] array) {
        for (final String value : array) {
            // text must not be null. Null array entries simply never match.
            if (text.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean csvContains(final String text, final String extraValue) {
        if (TextUtils.isEmpty(extraValue)) {
            return false;
        }
        // Entries must match exactly with no trimming, so " b" does not match "b". Trailing empty
        // fields are dropped by split.
        final String[] strings = extraValue.split(",");
        return arrayContains(text, strings);
    }

    public static String removeFromCsv(final String text, final String extraValue) {
        if (TextUtils.isEmpty(extraValue)) {
            return "";
        }
        final String[] strings = extraValue.split(",");
        // Returned unchanged when absent.
        if (!arrayContains(text, strings)) return extraValue;
        // Capacity is only a hint. Every occurrence of text is removed, e.g. "b" from "a,b,c,b"
        // gives "a,c".
        final List<String> array = SuggestionListUtils.newArrayList(strings.length - 1);
        for (final String value : strings) {
            if (!text.equals(value)) {
                array.add(value);
            }
        }
        return TextUtils.join(",", array);
    }

    public static String capitalize(final String text, final Locale locale) {
        if (text == null)
            return null;
        if (text.length() <= 1) {
            return text.toUpperCase(locale);
        }
        // The end of the first code point, so a surrogate pair is upper-cased whole. Upper-casing
        // can change the length, e.g. "ß" becomes "SS".
        final int firstChar = text.offsetByCodePoints(0, 1);
        return text.substring(0, firstChar).toUpperCase(locale) + text.substring(firstChar);
    }

    public static int[] stringToCodePoints(final String text) {
        if (TextUtils.isEmpty(text)) {
            return emptyCodePoints;
        }
        final int length = text.length();  // Returns UTF-16 length
        // Sized by code point count, so the loop fills it exactly.
        final int[] codePoints = new int[text.codePointCount(0, length)];
        for (int point = 0, count = 0; point < length; point = text.offsetByCodePoints(point, 1)) {
            codePoints[count] = text.codePointAt(point);
            count++;
        }
        return codePoints;
    }

    public static int[] toCodePointArray(final CharSequence charSequence) {
        return toCodePointArray(charSequence, 0, charSequence.length());
    }

    public static int[] toCodePointArray(final CharSequence charSequence,
            final int startIndex, final int endIndex) {
        // Checks the whole sequence, not the range. An empty range in a non-empty sequence yields
        // a new zero-length array. Indices must satisfy 0 <= start <= end <= length.
        if (charSequence.length() <= 0) {
            return emptyCodePoints;
        }
        final int[] codePoints =
                new int[Character.codePointCount(charSequence, startIndex, endIndex)];
        copyCodePoints(codePoints, charSequence, startIndex, endIndex, false);
        return codePoints;
    }

    /**
     * Converts a code point array to a string, stopping at the first zero entry.
     *
     * @param codePoints code point array
     * @return the resulting string
     */
    public static String codePointsToString(final int[] codePoints) {
        int length = codePoints.length;
        for (int i = 0; i < codePoints.length; i++) {
            // Zero ends the text, as in fixed-size buffers: {0x61, 0x62, 0, 0x63} gives "ab".
            if (codePoints[i] == 0) {
                length = i;
                break;
            }
        }
        return new String(codePoints, 0, length);
    }

    public static boolean isAllUpperCase(final String text) {
        for (int index = 0, length = text.length(); index < length; ) {
            final int codePoint = text.codePointAt(index);
            // Non-letters are ignored, so a text with no letters, or an empty text, returns true.
            if (Character.isLetter(codePoint) && !Character.isUpperCase(codePoint)) {
                return false;
            }
            index += Character.charCount(codePoint);
        }
        return true;
    }

    public static boolean isAllLowerCase(final String text) {
        for (int index = 0, length = text.length(); index < length; ) {
            final int codePoint = text.codePointAt(index);
            // Non-letters are ignored, so a text with no letters returns true.
            if (Character.isLetter(codePoint) && !Character.isLowerCase(codePoint)) {
                return false;
            }
            index += Character.charCount(codePoint);
        }
        return true;
    }

    /**
     * Returns true iff every letter that starts a word is upper case and every other letter
     * is lower case. A word starts at the beginning of the text and after any character
     * contained in wordSeparators.
     */
    public static boolean isTitleCaseWithSeparators(final String text, final String wordSeparators) {
        boolean titleCase = true;
        final int length = text.length();
        boolean requireTitleCase = true;
        for (int index = 0; index < length; index = text.offsetByCodePoints(index, 1)) {
            final int codePoint = text.codePointAt(index);
            if (Character.isLetter(codePoint)) {
                if ((requireTitleCase && !Character.isUpperCase(codePoint))
                        || (!requireTitleCase && !Character.isLowerCase(codePoint))) {
                    titleCase = false;
                    break;
                }
            }
            // The test is on the code point just examined, so it decides whether the next one
            // starts a word. A non-separator such as '-' makes the next letter need lower case:
            // "Hello-World" with " " as the separator list returns false.
            requireTitleCase = -1 != wordSeparators.indexOf(codePoint);
        }
        return titleCase;
    }

    /**
     * Upper-cases the first code point of every word and lower-cases the others, using the
     * specified locale. A word starts at the beginning of the text and after any character
     * contained in wordSeparators.
     */
    public static String toTitleCaseWithSeparators(final String text, final String wordSeparators,
            final Locale locale) {
        final StringBuilder titleCase = new StringBuilder();
        final int length = text.length();
        boolean requireTitleCase = true;

        for (int index = 0; index < length; index = text.offsetByCodePoints(index, 1)) {
            final String codePointAsString = text.substring(index,
                    text.offsetByCodePoints(index, 1));
            titleCase.append(requireTitleCase
                    ? codePointAsString.toUpperCase(locale)
                    : codePointAsString.toLowerCase(locale));
            // A non-letter at a word start still uses up the title slot, so "(abc" stays "(abc".
            // Case mapping can lengthen a code point, so the output may be longer than the input.
            requireTitleCase = -1 != wordSeparators.indexOf(codePointAsString.codePointAt(0));
        }
        return titleCase.toString();
    }

    public static String bytesToHex(final byte[] bytes){
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        for (final byte aByte : bytes) {
            // Masking stops sign extension, so (byte) -1 prints "ff" and every byte prints two
            // digits.
            builder.append(String.format("%02x", aByte & 0xFF));
        }
        return builder.toString();
    }

    // Deserialize a JSON array of {"Integer": n} or {"String": s} objects; empty list on error.
    public static List<Object> jsonToList(final String json) {
        JsonReader reader = null;
        try {
            final List<Object> list = SuggestionListUtils.newArrayList();
            reader = new JsonReader(new StringReader(json));
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();
                while (reader.hasNext()) {
                    final String name = reader.nextName();
                    // Unknown names are logged and skipped rather than failing the parse. An
                    // object holding both keys adds two entries, and an empty object adds none.
                    if (name.equals("Integer")) {
                        list.add(reader.nextInt());
                    } else if (name.equals("String")) {
                        list.add(reader.nextString());
                    } else {
                        Log.w("StringUtils", "Invalid name: " + name);
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
            reader.endArray();
            return list;
        } catch (Exception ignored) {
            // Any failure discards everything parsed so far. The returned empty list is immutable,
            // so callers must not add to it.
            return Collections.emptyList();
        } finally {
            // Closes the reader on both the success and the error path.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    //ignored
                }
            }
        }
    }

    // Serialize a list of Integers and Strings as a JSON array of single-entry objects.
    public static String listToJson(final List<Object> list) {
        // Null and empty lists give "" rather than "[]".
        if (list == null || list.isEmpty()) {
            return "";
        }
        final StringWriter writer = new StringWriter();
        final JsonWriter out = new JsonWriter(writer);
        try {
            out.beginArray();
            for (final Object value : list) {
                out.beginObject();
                // Elements that are neither Integer nor String, including null, are written as an
                // empty object, which jsonToList reads back as nothing.
                if (value instanceof Integer) {
                    out.name("Integer").value((Integer) value);
                } else if (value instanceof String) {
                    out.name("String").value((String) value);
                }
                out.endObject();
            }
            out.endArray();
            return writer.toString();
        } catch (IOException ignored) {
            return "";
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
                //ignored
            }
        }
    }

    public static boolean isKeycapEmoji(final String text) {
        // Only recognized below API level 21: a character followed by the combining keycap.
        return !TextUtils.isEmpty(text) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP &&
                text.length() == 2 && text.charAt(1) == '\u20e3';
    }

    /**
     * Returns the index of the first differing char between two strings.
     *
     * @param one the first string in the comparison.
     * @param two the second string in the comparison.
     * @return the index of the first differing char, -1 if both strings are the same object or
     *     equal, or 0 if exactly one of them is null.
     */
    public static int indexOfFirstDifference(final String one, final String two) {
        // The first index at which the strings may differ
        int startSame = 0;

        // Chars are compared as UTF-16 units, so the result may fall inside a surrogate pair. For
        // a strict prefix, "abc" against "abcd" gives 3, the shorter length.
        if (one == two) return -1;
        if (one == null || two == null) return 0;
        while (startSame < one.length()
                && startSame < two.length()
                && one.charAt(startSame) == two.charAt(startSame)) {
            startSame++;
        }
        // Both strings were fully consumed: they are equal
        if (startSame >= two.length() && startSame >= one.length()) {
            return -1;
        }
        return startSame;
    }

    /**
     * Compute the number of trailing apostrophe in a CharSequence
     *
     * @param text the CharSequence to test
     * @return the number of trailing apostrophes
     */
    public static int trailingApostropheCount(final CharSequence text) {
        int index = text.length() - 1;
        while (index >= 0 && text.charAt(index) == '\'') {
            --index;
        }
        // "it''" stops at index 1 and gives 4 - 1 - 1 = 2. An empty text gives 0.
        return text.length() - 1 - index;
    }

    /**
     * Copies a text range to an int array as code points, optionally lower-cased.
     *
     * @param destination the destination array
     * @param text the source text
     * @param start the start offset in the text
     * @param end the end offset in the text
     * @param lowercase whether to lower-case each code point
     * @return the number of code points copied.
     */
    public static int copyCodePoints(final int[] destination, final CharSequence text,
            final int start, final int end, final boolean lowercase) {
        // destination must hold at least the code point count of the range. Character.toLowerCase
        // uses no locale.
        int dest = 0;
        for (int i = start; i < end; i = Character.offsetByCodePoints(text, i, 1)) {
            int codePoint = Character.codePointAt(text, i);
            destination[dest++] = lowercase ? Character.toLowerCase(codePoint) : codePoint;
        }
        return dest;
    }

    public static String newSingleCodePointString(final int codePoint) {
        // BMP code points take the single-char path. Supplementary ones give a two-char string.
        if (Character.charCount(codePoint) == 1) {
            return String.valueOf((char)codePoint);
        } else {
            return new String(Character.toChars(codePoint));
        }
    }

}
