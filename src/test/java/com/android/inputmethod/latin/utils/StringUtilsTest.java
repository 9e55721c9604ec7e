/*
 * Pins the string helpers with worked inputs. It covers comma-separated list editing, locale-aware
 * case changes, code-point handling that keeps surrogate pairs whole, hex output, and a JSON round
 * trip for a mixed list.
 */
package com.android.inputmethod.latin.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void csvEditingMatchesWholeEntries() {
        assertTrue(StringUtils.csvContains("b", "a,b,c"));
        // Entries are compared whole and untrimmed, so " b" after the comma does not match "b".
        assertFalse(StringUtils.csvContains("b", "a, b"));
        // Every matching entry is removed, not just the first. A missing entry leaves the text
        // unchanged, and null input gives an empty string.
        assertEquals("a,c", StringUtils.removeFromCsv("b", "a,b,c,b"));
        assertEquals("a,c", StringUtils.removeFromCsv("x", "a,c"));
        assertEquals("", StringUtils.removeFromCsv("x", null));
    }

    @Test
    public void caseRulesFollowSeparators() {
        assertEquals("Français", StringUtils.capitalize("français", Locale.FRENCH));
        assertTrue(StringUtils.isTitleCaseWithSeparators("Hello World", " "));
        assertFalse(StringUtils.isTitleCaseWithSeparators("Hello-World", " "));
        // Only the given separators start words. The hyphen is not one, so "hELLO-WORLD" becomes
        // "Hello-world", with the rest of the word lowered.
        assertEquals("Hello-world Foo", StringUtils.toTitleCaseWithSeparators("hELLO-WORLD foo", " ", Locale.US));
        assertTrue(StringUtils.isAllUpperCase("ABC"));
        assertFalse(StringUtils.isAllLowerCase("abC"));
    }

    @Test
    public void codePointsKeepSurrogatePairs() {
        // One emoji written as a surrogate pair between two letters: four chars, but three code
        // points.
        String text = "a\uD83D\uDE00b";
        assertEquals(3, StringUtils.countCodePoints(text));
        int[] points = StringUtils.stringToCodePoints(text);
        assertArrayEquals(new int[] {'a', 0x1F600, 'b'}, points);
        assertEquals(text, StringUtils.codePointsToString(points));
        // Start 1 and end 3 are char indices with the end exclusive, which takes "Ab" out of
        // "xAbY".
        assertArrayEquals(new int[] {'A', 'b'}, StringUtils.toCodePointArray("xAbY", 1, 3));
        assertEquals(2, StringUtils.trailingApostropheCount("it''"));
        // When one string is a prefix of the other, the first difference is at the shorter length,
        // here 3. Equal strings give -1.
        assertEquals(3, StringUtils.indexOfFirstDifference("abc", "abcd"));
        assertEquals(-1, StringUtils.indexOfFirstDifference("abc", "abc"));
        // Bytes are read unsigned, so -1 prints as "ff" and 1 as "01", two lowercase digits each.
        assertEquals("ff01", StringUtils.bytesToHex(new byte[] {-1, 1}));
    }

    @Test
    public void jsonListRoundTripsAndFailsEmpty() {
        String json = StringUtils.listToJson(Arrays.<Object>asList(5, "five"));
        assertEquals(Arrays.<Object>asList(5, "five"), StringUtils.jsonToList(json));
        // An empty list yields an empty string rather than an empty JSON array.
        assertEquals("", StringUtils.listToJson(Collections.emptyList()));
        // Malformed JSON, here an unclosed array, gives an empty list instead of an exception.
        assertTrue(StringUtils.jsonToList("[{\"Integer\": \"x\"}").isEmpty());
    }
}
