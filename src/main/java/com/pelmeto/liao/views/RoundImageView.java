/*
 * Constructors only pass through to CircleImageView so layouts can use this name; it adds no
 * behaviour of its own.
 */
package com.pelmeto.liao.views;

import android.content.Context;
import android.util.AttributeSet;

import com.talvalia.ui.CircleImageView;

/**
 * Another name for com.talvalia.ui.CircleImageView: a picture cropped to a circle.
 */
public class RoundImageView extends CircleImageView {
	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
