/*
 * An LRU map from image URL to bitmap for Volley's ImageLoader. Entries are weighed in bytes, and
 * the least recently used ones are dropped once the total passes the limit.
 */
package com.pelmeto.liao.net.volley;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of Volley's ImageLoader, holding bitmaps up to maxSize bytes; a maxSize below 1
 * takes an eighth of the memory the process may use.
 */
public class BitmapCache implements ImageLoader.ImageCache {
	private final LruCache<String, Bitmap> cache;

	public BitmapCache(int maxSize) {
		if (maxSize < 1) {
			maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		}
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The pixel bytes of the bitmap: a 100 by 50 ARGB_8888 bitmap has 400 bytes per
				// row, so it weighs 20000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
