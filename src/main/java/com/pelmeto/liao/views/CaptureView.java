/*
 * Overlay drawn above the camera preview: getFrameRect computes the scan square from the current
 * size, and onDraw shades around it, outlines it and plots the stored candidate points. Points
 * arrive through addPossibleResultPoint, which may run on another thread, so both writer and
 * reader hold the list's own lock.
 */
package com.pelmeto.liao.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanning frame over the camera preview: a centred square (two thirds of the narrower side)
 * with the rest darkened, and the points the decoder thinks may belong to a code.
 */
public class CaptureView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<ResultPoint> possiblePoints = new ArrayList<ResultPoint>();

	public CaptureView(Context context) {
		super(context);
	}

	public CaptureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The frame in this view's coordinates. */
	public Rect getFrameRect() {
		// Example: 1080x1920 gives size 720, left 180 and top 600, so the frame spans 180..900 by
		// 600..1320; before layout the size is 0 and the frame is empty.
		int size = Math.min(getWidth(), getHeight()) * 2 / 3;
		int left = (getWidth() - size) / 2;
		int top = (getHeight() - size) / 2;
		return new Rect(left, top, left + size, top + size);
	}

	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (possiblePoints) {
			possiblePoints.add(point);
			// Only the latest 20 points are kept; the oldest is dropped first.
			if (possiblePoints.size() > 20) {
				possiblePoints.remove(0);
			}
		}
		// Unlike invalidate, postInvalidate may be called off the UI thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = getFrameRect();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		// Four bands (above, left, right, below) cover everything outside the frame without
		// painting over it.
		canvas.drawRect(0, 0, getWidth(), frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GREEN);
		canvas.drawRect(frame, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.YELLOW);
		synchronized (possiblePoints) {
			for (ResultPoint point : possiblePoints) {
				// Point coordinates are taken as relative to the frame's top-left corner.
				canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 4, paint);
			}
		}
	}
}
