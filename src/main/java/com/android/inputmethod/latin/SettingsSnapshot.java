/*
 * Reads the editor's input type once, from the keyboard's EditorInfo, and derives from its class,
 * variation and flags whether suggestions, correction and inline completions apply. The fields
 * never change after construction. isInputTypeAllowed later tells whether a given editor still has
 * the same input type.
 */
package com.android.inputmethod.latin;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.latin.utils.InputTypeUtils;
import com.bralerix.inputmethod.keyboard.manager.KeyboardSwitcher;

/**
 * What the current keyboard's editor allows, fixed when the snapshot is taken. Without a keyboard
 * the input type is 0, which allows no suggestions.
 */
public final class SettingsSnapshot {
    /**
     * Compared whole, flags included, by isInputTypeAllowed.
     */
    private final int inputType;
    public final boolean isSuggestionEnabled;
    /**
     * Web text fields without the auto-correct flag, fields asking for no suggestions and
     * multi-line fields without the auto-correct flag are not corrected.
     */
    public final boolean isCorrectionDisabled;
    /**
     * The editor's own completions are shown only in fullscreen mode.
     */
    public final boolean isInlineSuggestionEnabled;
    public final boolean isSuggestionStripHidden;

    public SettingsSnapshot(KeyboardSwitcher.Keyboard keyboard, boolean isFullscreenMode) {
        final EditorInfo editorInfo = keyboard == null ? null : keyboard.editorInfo;
        inputType = editorInfo == null ? 0 : editorInfo.inputType;
        final boolean noSuggestions = (inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0;
        final boolean multiLine = (inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;
        final boolean autoCorrect = (inputType & InputType.TYPE_TEXT_FLAG_AUTO_CORRECT) != 0;
        final boolean autoComplete = (inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0;
        final int variation = inputType & InputType.TYPE_MASK_VARIATION;
        isSuggestionEnabled = !InputTypeUtils.isNonSuggestingType(inputType);
        // For example, a plain multi-line text field without the auto-correct flag keeps
        // suggestions enabled but has correction disabled.
        isCorrectionDisabled = (variation == InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT && !autoCorrect)
                || noSuggestions || (!autoCorrect && multiLine);
        isInlineSuggestionEnabled = autoComplete && isFullscreenMode;
        // For example, with no keyboard the input type 0 is not of the text class. Suggestions are
        // then off, inline completions are off too, and the strip is hidden.
        isSuggestionStripHidden = !isSuggestionEnabled && !isInlineSuggestionEnabled;
    }

    /**
     * True when the editor has the input type this snapshot was taken for.
     */
    public boolean isInputTypeAllowed(EditorInfo editorInfo) {
        return editorInfo != null && editorInfo.inputType == inputType;
    }
}
