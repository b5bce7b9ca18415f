/*
 * Relative layout whose height is always forced to two thirds of its measured width, giving a 3:2
 * box.
 */
package com.pelmeto.liao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RectW3H2Layout extends RelativeLayout {

	public RectW3H2Layout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RectW3H2Layout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RectW3H2Layout(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		// Integer division truncates: a width of 300 gives 200, and a width of 100 gives 66. The
		// height goes in an EXACTLY spec, so children measure against it.
		int height = width * 2 / 3;
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
