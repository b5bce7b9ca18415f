/*
 * Adds a bitmap renderer on top of zxing's luminance source, so subclasses only supply rows and
 * the matrix.
 */
package com.pelmeto.liao.decode;

import android.graphics.Bitmap;

/**
 * The grey values of an image that the decoder reads (a zxing LuminanceSource), and the same
 * image as a grey bitmap.
 */
public abstract class LuminanceSource extends com.google.zxing.LuminanceSource {

	protected LuminanceSource(int width, int height) {
		super(width, height);
	}

	/** The image as a grey bitmap of the same size. */
	public Bitmap renderCroppedGreyscaleBitmap() {
		int width = getWidth();
		int height = getHeight();
		byte[] luminances = getMatrix();
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			// Masking undoes Java's signed byte, so 0x80 reads as 128, not -128.
			int grey = luminances[i] & 0xff;
			// Multiplying by 0x010101 copies the grey value into red, green and blue: grey 0x80
			// gives opaque 0xFF808080.
			pixels[i] = 0xFF000000 | (grey * 0x00010101);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
