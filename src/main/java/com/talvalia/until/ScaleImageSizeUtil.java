/*
 * Reads the image's size first without decoding pixels and picks a sample size from it. Then it
 * decodes the reduced bitmap and writes it at JPEG quality 80 to a new file in the folder, named
 * by the current time. The bitmap is recycled afterwards.
 */
package com.talvalia.until;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller copy of a picture before it is uploaded.
 */
public class ScaleImageSizeUtil {
	/**
	 * Decodes the image at srcPath down to fit maxWidth x maxHeight (by a power-of-two sample
	 * size), writes it as JPEG into the folder and returns the new file's path; returns srcPath
	 * when the image cannot be decoded or written.
	 */
	public static String compressBitmap(String folder, String srcPath, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sample = 1;
		// Doubles the sample while halving again would still leave a side at least its maximum, so
		// each side ends below twice its maximum. For example, 4000 x 3000 with maxima 1000 x 1000
		// gives sample 4 and a 1000 x 750 result, while 1999 x 999 stays at sample 1.
		while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return srcPath;
		}
		File dir = new File(folder);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File out = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			return out.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return srcPath;
		} finally {
			// Recycled after compress has written it, on success and failure alike.
			bitmap.recycle();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
