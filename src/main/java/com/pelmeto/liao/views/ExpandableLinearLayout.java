/*
 * Measures children in order with a running width and records the index of the first child that
 * would run past the available width. Only children before that index count towards the size and
 * get placed; the rest get empty bounds. The index is shared between onMeasure and onLayout, so
 * each layout uses the result of the last measure.
 */
package com.pelmeto.liao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One row of children, left to right: the children that do not fit in its width are not shown.
 * layoutChildIndex() is the index of the first child left out (the child count when all fit).
 */
public class ExpandableLinearLayout extends LinearLayout {
	private int layoutChildIndex;

	public ExpandableLinearLayout(Context context) {
		super(context);
	}

	public ExpandableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int layoutChildIndex() {
		return layoutChildIndex;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With an unspecified width there is no limit, so every child is shown.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = 0, height = 0;
		// Starting at the child count means all children fit; the test below changes it only once,
		// at the first overflow.
		layoutChildIndex = getChildCount();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			// Example: 300 px inside the padding and children 100, 120 and 90 wide with margins:
			// 220 fits and 310 does not, so the index becomes 2 and the width is 220. A later
			// narrow child stays hidden even if it would fit.
			if (layoutChildIndex == getChildCount() && bounded && x + w > maxWidth) {
				layoutChildIndex = i;
			}
			if (i < layoutChildIndex) {
				x += w;
				height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
			}
		}
		setMeasuredDimension(resolveSize(x + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (i >= layoutChildIndex) {
				// Zero-size bounds keep left-out children from drawing or being hit by touches.
				child.layout(0, 0, 0, 0);
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int left = x + lp.leftMargin;
			int top = getPaddingTop() + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x = left + child.getMeasuredWidth() + lp.rightMargin;
		}
	}
}
