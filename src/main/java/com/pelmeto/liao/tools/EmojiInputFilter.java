package com.pelmeto.liao.tools;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps emoji out of a text field: typed or pasted text loses its emoji characters (surrogate
 * pairs and the symbol blocks 0x2600-0x27BF).
 */
public class EmojiInputFilter implements InputFilter {
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder kept = null;
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			boolean emoji = Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF);
			if (emoji && kept == null) {
				kept = new StringBuilder(source.subSequence(start, i));
			} else if (!emoji && kept != null) {
				kept.append(c);
			}
		}
		return kept;
	}
}
