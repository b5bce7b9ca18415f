/*
 * Builds, in code, a centred vertical LinearLayout holding an ImageView above a wrap_content
 * TextView. Callers set the icon and the label through getIV and getTV, because the two children
 * take nothing from the layout attributes.
 */
package com.talvalia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An icon above its label.
 */
public class IconTextView extends LinearLayout {
	private ImageView iv;
	private TextView tv;

	public IconTextView(Context context) {
		super(context);
		init(context);
	}

	public IconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		iv = new ImageView(context);
		tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		addView(iv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public ImageView getIV() {
		return iv;
	}

	public TextView getTV() {
		return tv;
	}
}
