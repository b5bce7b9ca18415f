/*
 * Draws the source through a colour matrix with saturation 0 onto a new ARGB_8888 bitmap, so each
 * pixel becomes a grey of its luminance and keeps its alpha; the source itself is neither changed
 * nor recycled.
 */
package com.talvalia.until;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Bitmap helpers.
 */
public class BitmapUntil {
	/** A grey copy of the bitmap (saturation 0), of the same size. */
	public static Bitmap bitmap2Gray(Bitmap bmSrc) {
		Bitmap bmpGray = Bitmap.createBitmap(bmSrc.getWidth(), bmSrc.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmpGray);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		c.drawBitmap(bmSrc, 0, 0, paint);
		return bmpGray;
	}
}
