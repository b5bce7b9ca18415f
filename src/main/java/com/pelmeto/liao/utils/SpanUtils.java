/*
 * Wraps text in a SpannableString with one underline span covering all of it.
 */
package com.pelmeto.liao.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

/**
 * 文字样式
 */
public class SpanUtils {

    /**
     * The whole text underlined. null gives an empty text.
     */
    public static SpannableString getUnderlineSpan(String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // EXCLUSIVE_EXCLUSIVE keeps the underline from spreading to text inserted at either end.
        span.setSpan(new UnderlineSpan(), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
