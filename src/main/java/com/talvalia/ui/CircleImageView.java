/*
 * Clips only BitmapDrawables. onDraw builds a shader from the bitmap, scales and centres it over
 * the padded area the way centre-crop does, and paints a circle with it. Any other drawable, or an
 * area with no width or height, falls back to ImageView's own drawing.
 */
package com.talvalia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cropped to the largest centred circle.
 */
public class CircleImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (!(drawable instanceof BitmapDrawable) || w <= 0 || h <= 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			// An empty bitmap draws nothing rather than falling back.
			return;
		}
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// The larger ratio makes the bitmap cover the area on both axes: a 200x100 bitmap in a
		// 100x100 area takes max(0.5, 1.0) = 1.0, so it stays 200 wide and the translate shifts it
		// by (100 - 200) / 2 = -50.
		float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate(getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2,
				getPaddingTop() + (h - bitmap.getHeight() * scale) / 2);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// The radius is half the shorter side, so a non-square area shows a circle with bands left
		// empty on the longer axis.
		canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, paint);
	}
}
