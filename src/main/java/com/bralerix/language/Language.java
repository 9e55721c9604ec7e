/*
 * A value pair of language code and layout id whose labels come from SubtypeLocaleUtils.
 */
package com.bralerix.language;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.android.inputmethod.latin.utils.SubtypeLocaleUtils;

/**
 * An input language: its locale code ("zz" for no language) and its keyboard layout id.
 */
public class Language {

    private final String code;
    private final String localeId;

    public Language(String code, String localeId) {
        this.code = code;
        this.localeId = localeId;
    }

    public String getCode() {
        return code;
    }

    public String getLocaleId() {
        return localeId;
    }

    public String getLabel() {
        return SubtypeLocaleUtils.getSubtypeDisplayName(this, true);
    }

    /**
     * The label ellipsized to fit the given width when drawn with the given paint.
     */
    public String getLabel(float width, Paint paint) {
        // The TextPaint copy keeps the caller's paint untouched; the label is cut at the end with
        // an ellipsis once it is wider than width pixels.
        return TextUtils.ellipsize(getLabel(), new TextPaint(paint), width, TextUtils.TruncateAt.END).toString();
    }
}
