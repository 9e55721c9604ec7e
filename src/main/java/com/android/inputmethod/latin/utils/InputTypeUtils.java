/*
 * Answers suggestion and phone questions from an Android input-type bit field by masking out its
 * class, variation and flag parts. isNoSuggestMode reads the current editor's type from
 * KeyboardConfig; the other checks take the type as an argument.
 */
package com.android.inputmethod.latin.utils;

import android.text.InputType;

import com.bralerix.inputmethod.keyboard.config.KeyboardConfig;

public final class InputTypeUtils {
    private InputTypeUtils() {
    }

    /**
     * True when the editor being typed into asked for no suggestions.
     */
    public static boolean isNoSuggestMode() {
        // Checks only the flag, not the class or variation, so it can be false where
        // isNonSuggestingType is true.
        return (KeyboardConfig.getInstance().getInputType()
                & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0;
    }

    /**
     * Non-text fields, passwords, e-mail addresses, URIs, filters and fields flagged with no
     * suggestions get no suggestions.
     */
    public static boolean isNonSuggestingType(final int inputType) {
        // The class test comes first, so number, phone and date fields, and type 0, are
        // non-suggesting whatever their flags.
        if ((inputType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT) {
            return true;
        }
        if ((inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0) {
            return true;
        }
        switch (inputType & InputType.TYPE_MASK_VARIATION) {
            case InputType.TYPE_TEXT_VARIATION_PASSWORD:
            case InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
            case InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD:
            case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
            case InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
            case InputType.TYPE_TEXT_VARIATION_URI:
            case InputType.TYPE_TEXT_VARIATION_FILTER:
                return true;
            default:
                return false;
        }
    }

    public static boolean isPhoneInputType(final int inputType) {
        return (inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE;
    }
}
