/*
 * Text view whose isFocused override always returns true, so a marquee ellipsize set on it keeps
 * scrolling without real focus; the constructors only pass through to the parent.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends androidx.appcompat.widget.AppCompatTextView {
	
	public MarqueeTextView(Context context) {
	super(context);
	}
	
	
	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
	super(context,attrs,defStyle);
	}
	
	
	public MarqueeTextView(Context context, AttributeSet attrs) {
	super(context,attrs);
	}
	
	
	// Always report focus so the marquee keeps scrolling
	@Override
	public boolean isFocused() {
		return true;
	}
	
}
