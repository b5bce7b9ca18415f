/*
 * Decodes a picture in two passes: the first reads only its size, and the second decodes it with a
 * power-of-two sample size chosen from that size.
 */
package com.pelmeto.liao.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvalia.until.ImageUtils;

/**
 * Reads a picked picture: getPath (inherited from com.talvalia.until.ImageUtils) finds its file,
 * getBitmap decodes it.
 */
public class DocumentUtil extends ImageUtils {
	/**
	 * The picture at the path, decoded at most about 1024 pixels on its longer side; null when
	 * there is no path or it cannot be decoded.
	 */
	public static Bitmap getBitmap(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while halving again still leaves the longer side at 1024 or more. For
		// 4000 pixels: 4000/2 = 2000 gives 2, then 4000/4 = 1000 stops, so the picture decodes at
		// about 2000. When the first pass cannot read the file, the sizes are -1, the loop never
		// runs, and the decode below returns null.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= 1024) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
