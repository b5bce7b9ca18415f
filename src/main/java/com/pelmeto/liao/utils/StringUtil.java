/*
 * Null-safe string checks, server URL completion, date reformatting and keyword highlighting.
 * addPrexUrlIfNeed prepends the shared host to relative paths and is what ShareUtils uses for
 * images and links. formatDate and formatDateLongToShort share one private parser that tries a
 * fixed list of input patterns in order.
 */
package com.pelmeto.liao.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具类。com.pelmeto.liao.tools.StringUtil extends this one.
 */
public class StringUtil {

    /**
     * Host that relative paths from the server are resolved against, as the Weibo beans do.
     */
    private static final String URL_PREFIX = "http://www.app-host.example";

    /**
     * Tried in this order by format, and the first that parses wins: "2019/5/1 8:05:00" fails the
     * first pattern at the "/" and succeeds with the second.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy/M/d H:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * null and "" are empty; whitespace is not.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Like isEmpty, but a string of only whitespace is blank as well.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    public static String nullStrToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Text of a number with no fractional part: "2", "-3", "2.0" are integers, "2.5" is not.
     */
    public static boolean isInteger(String str) {
        // Also accepts a sign, leading zeros and a trailing dot: "+007" and "2." match, while " 2"
        // and "1e3" do not; there is no length limit, so a match may not fit in int or long.
        return str != null && str.matches("^[-+]?\\d+(\\.0*)?$");
    }

    /**
     * Adds the host to a server path: "/upload/a.jpg" becomes "http://.../upload/a.jpg". Values
     * starting with "http" and empty values are returned as they are (null becomes "").
     */
    public static String addPrexUrlIfNeed(String url) {
        if (isEmpty(url)) {
            return nullStrToEmpty(url);
        }
        // Anything beginning with "http" passes, so both http and https links stay as they are.
        if (url.startsWith("http")) {
            return url;
        }
        // Inserts a slash only when one is missing: "upload/a.jpg" and "/upload/a.jpg" give the
        // same result.
        return URL_PREFIX + (url.startsWith("/") ? "" : "/") + url;
    }

    /**
     * The form of a path that is sent back to the server, with the host in front.
     */
    public static String addPrestrIf(String path) {
        return addPrexUrlIfNeed(path);
    }

    /**
     * Keeps the day of a date-time: "2019-05-01 12:30:00" gives "2019-05-01". Text that is no
     * date is returned as it is.
     */
    public static String formatDate(String date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * Drops the seconds: "2019-05-01 12:30:00" gives "2019-05-01 12:30".
     */
    public static String formatDateLongToShort(String date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    private static String format(String date, String pattern) {
        if (isBlank(date)) {
            // Blank text, including text of only spaces, comes back unchanged rather than trimmed;
            // null becomes "".
            return nullStrToEmpty(date);
        }
        for (String p : DATE_PATTERNS) {
            try {
                // parse reads from the start and ignores anything after a match, so "2019-05-01
                // 12:30:00.0" still parses with the first pattern; new formatters are made on each
                // call because SimpleDateFormat keeps parse state and is not thread-safe.
                Date d = new SimpleDateFormat(p, Locale.CHINA).parse(date.trim());
                return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        // Text that matches no pattern is returned untrimmed, exactly as passed in.
        return date;
    }

    /**
     * Shows text in the TextView with every occurrence of keyword coloured, e.g. "#06BE6A" text on
     * a "#00000000" background. An empty keyword shows the plain text.
     */
    public static void showKeywords(TextView textView, String text, String keyword, String textColor, String bgColor) {
        if (text == null) {
            text = "";
        }
        if (TextUtils.isEmpty(keyword)) {
            textView.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        // Each search resumes at the end of the previous match, so matches never overlap: keyword
        // "aa" in "aaa" colours only the first two letters.
        int start = text.indexOf(keyword);
        while (start >= 0) {
            int end = start + keyword.length();
            // Color.parseColor throws IllegalArgumentException for a colour string it does not
            // recognise.
            span.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new BackgroundColorSpan(Color.parseColor(bgColor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(keyword, end);
        }
        textView.setText(span);
    }
}
