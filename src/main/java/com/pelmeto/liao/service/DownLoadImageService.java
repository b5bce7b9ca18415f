/*
 * Meant to run on a background thread. run() downloads the address, decodes the whole stream as
 * one bitmap, and writes it as a JPEG into the album folder. It then broadcasts a media scan so
 * gallery apps list the file. Callbacks are made on that same thread, so a caller that updates
 * views has to switch threads itself.
 */
package com.pelmeto.liao.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.pelmeto.liao.base.ImageDownLoadCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a picture from its address into the app's album (a folder under the public Pictures
 * folder that the media scanner is told of), run on a thread of its own. The callback gets the
 * bitmap when it was saved, or onDownLoadFailed.
 */
public class DownLoadImageService implements Runnable {
	private static final String ALBUM = "liao";
	private final Context context;
	private final String url;
	private final ImageDownLoadCallBack callBack;

	public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
		this.context = context;
		this.url = url;
		this.callBack = callBack;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// decodeStream gives null for data that is not an image, such as an error page. That
			// counts as a failure and nothing is written.
			if (bitmap == null) {
				callBack.onDownLoadFailed();
				return;
			}
			File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM);
			if (!dir.exists()) {
				// If the folder still cannot be made, the FileOutputStream below throws and the
				// catch reports the failure.
				dir.mkdirs();
			}
			// Named by milliseconds since the epoch, so separate saves normally get separate
			// files.
			File file = new File(dir, System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			// Always saved as JPEG at quality 100 whatever the source format, so a transparent PNG
			// loses its transparency.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			callBack.onDownLoadSuccess(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.onDownLoadFailed();
		} finally {
			// The connection is closed on every path: success, decode failure or exception.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
