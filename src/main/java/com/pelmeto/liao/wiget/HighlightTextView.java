/*
 * Intercepts the setText overload that TextView's other setText forms end in. It wraps the text in
 * a SpannableString with one colour span per match of the stored keyword. setHighlightText stores
 * a new keyword and sets the current text again through that same path.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that colours every occurrence of a search keyword, in the text it has and in any
 * text set later.
 */
public class HighlightTextView extends AppCompatTextView {

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#06BE6A");
    private String mHighlightText;

    public HighlightTextView(Context context) {
        super(context);
    }

    public HighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty keyword shows the text plainly from the next setText on.
     */
    public void setHighlightText(String highlightText) {
        mHighlightText = highlightText;
        // The text is passed as a plain String, so spans from the previous keyword are dropped
        // before the new ones are added.
        setText(getText() == null ? null : getText().toString());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // This also covers calls made by the superclass constructor, which run before
        // mHighlightText is set.
        if (text == null || TextUtils.isEmpty(mHighlightText)) {
            super.setText(text, type);
            return;
        }
        String plain = text.toString();
        SpannableString span = new SpannableString(text);
        int start = plain.indexOf(mHighlightText);
        while (start >= 0) {
            int end = start + mHighlightText.length();
            span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches never overlap: "aa" in "aaaa"
            // colours 0–2 and 2–4. Matching is case-sensitive.
            start = plain.indexOf(mHighlightText, end);
        }
        super.setText(span, BufferType.SPANNABLE);
    }
}
