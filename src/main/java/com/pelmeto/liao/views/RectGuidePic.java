/*
 * Relative layout whose height is always derived from its measured width at a fixed ratio.
 */
package com.pelmeto.liao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RectGuidePic extends RelativeLayout {
	public RectGuidePic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RectGuidePic(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RectGuidePic(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		// A width of 1080 gives a height of 4497, and 360 gives 1499; an unspecified width
		// measures 0, which gives a height of 0.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 4497 / 1080, MeasureSpec.EXACTLY));

	}
}
