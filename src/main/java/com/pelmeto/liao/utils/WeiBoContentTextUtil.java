/*
 * Colours the parts of a post's text that point elsewhere: one combined pattern finds mentions,
 * topics and links, and each match gets a foreground span. The limit variant cuts the raw string
 * first and then runs the same pass on the shortened text.
 */
package com.pelmeto.liao.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 动态正文样式：@用户、#话题#、网址标成蓝色
 */
public class WeiBoContentTextUtil {

    private static final String AT = "@[\\u4e00-\\u9fa5\\w\\-]+";
    private static final String TOPIC = "#[^#]+#";
    private static final String URL = "http[s]?://[a-zA-Z0-9+&@#/%?=~_\\-|!:,.;]*[a-zA-Z0-9+&@#/%=~_|]";
    /**
     * The three forms are alternatives of one pattern, so the match that starts first wins and
     * matches never overlap.
     */
    private static final Pattern PATTERN = Pattern.compile("(" + AT + ")|(" + TOPIC + ")|(" + URL + ")");
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#507DAF");

    /**
     * The text with its mentions, topics and links coloured. null gives an empty text.
     */
    public static SpannableString getWeiBoContent(String source, Context context, TextView textView) {
        SpannableString span = new SpannableString(source == null ? "" : source);
        Matcher matcher = PATTERN.matcher(span);
        while (matcher.find()) {
            span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * As getWeiBoContent, with text longer than limit characters cut there and ended by "...".
     */
    public static SpannableString getWeiBoContentLimit(String source, Context context, TextView textView, int limit) {
        if (source != null && source.length() > limit) {
            // The cut counts chars and happens before matching, so a mention or link split at
            // limit is coloured only up to the cut; limit must not be negative when the text is
            // longer, or substring throws.
            source = source.substring(0, limit) + "...";
        }
        return getWeiBoContent(source, context, textView);
    }
}
