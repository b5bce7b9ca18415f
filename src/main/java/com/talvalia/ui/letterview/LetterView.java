/*
 * Draws the 27 characters of LETTERS in equal horizontal bands of the view's height and maps each
 * touch's y to the band under it. The selected index is remembered, so a drag calls onChange only
 * when it crosses into another band. It is reset on release, so the next touch reports again even
 * on the same letter.
 */
package com.talvalia.ui.letterview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside a sorted list: "#" and A to Z one above the other. Touching or dragging
 * over a letter tells the OnChangeListener the letter and its index; letting go calls onDone.
 */
public class LetterView extends View {

	public interface OnChangeListener {
		void onChange(String alpha, int selection);

		void onDone();
	}

	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnChangeListener onChangeListener;
	private int selected = -1;

	public LetterView(Context context) {
		super(context);
		init();
	}

	public LetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LetterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.GRAY);
		// 12 sp, scaled by the user's font-size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = getHeight() / (float) LETTERS.length();
		for (int i = 0; i < LETTERS.length(); i++) {
			// Each baseline sits 80% of the way down its band: a height of 540 gives bands of 20,
			// so "A" (i = 1) is drawn at y = 36.
			canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, cell * i + cell * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: height 540 and y = 100 give 100 / 540 * 27 = 5, the "E"; a drag above or below
		// the view is clamped to "#" or "Z".
		int index = getHeight() == 0 ? 0 : (int) (event.getY() / getHeight() * LETTERS.length());
		index = Math.max(0, Math.min(LETTERS.length() - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != selected) {
				selected = index;
				if (onChangeListener != null) {
					onChangeListener.onChange(String.valueOf(LETTERS.charAt(index)), index);
				}
			}
			// Returning true for the down event keeps the following move and up events coming to
			// this view.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selected = -1;
			if (onChangeListener != null) {
				onChangeListener.onDone();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
