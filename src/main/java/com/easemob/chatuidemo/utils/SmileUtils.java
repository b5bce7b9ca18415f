/*
 * Turns emoticon codes in chat text into pictures by laying image spans over the code characters,
 * so the underlying text keeps its codes.
 */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat text with its emoticon codes ("[):]", "[:D]", ...) drawn as their pictures: the code
 * "[x]" of the i-th emoticon is the drawable ee_i of the app. A code without a picture stays text.
 */
public class SmileUtils {
	/**
	 * Order matters: position i maps to the drawable ee_ followed by i + 1, so [):] is ee_1 and
	 * [:D] is ee_2.
	 */
	private static final String[] CODES = { "[):]", "[:D]", "[;)]", "[:-o]", "[:p]", "[(H)]", "[:@]", "[:s]",
			"[:$]", "[:(]" };

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = new SpannableString(text == null ? "" : text);
		for (int i = 0; i < CODES.length; i++) {
			// Looked up by name on every call; getIdentifier returns 0 when the app has no
			// drawable of that name.
			int drawable = context.getResources().getIdentifier("ee_" + (i + 1), "drawable", context.getPackageName());
			if (drawable == 0) {
				continue;
			}
			// Pattern.quote makes the code match literally, since brackets and parentheses are
			// regex syntax.
			Matcher matcher = Pattern.compile(Pattern.quote(CODES[i])).matcher(spannable);
			while (matcher.find()) {
				// Each match gets its own ImageSpan, and EXCLUSIVE_EXCLUSIVE keeps text added at
				// either edge out of the span.
				spannable.setSpan(new ImageSpan(context, drawable), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
