/*
 * Resolves a picked image's Uri to a file path. A file: URI gives its path directly. Any other URI
 * is queried through the ContentResolver for the media store's DATA column. A media-documents URI
 * is first turned into a query by row id on the external images table.
 */
package com.talvalia.until;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Image picking helpers.
 */
public class ImageUtils {
	/**
	 * The file path of a picked image: the path of a file: URI, else the data column that the
	 * media store holds for the content: URI (for a media document URI, for the image it names);
	 * null when none is known.
	 */
	public static String getPath(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String selection = null;
		String[] selectionArgs = null;
		if (DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			// "image:123" names row 123 of the media store's images
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			selection = MediaStore.Images.Media._ID + "=?";
			// Takes the part after the last colon, so an id without a colon is used whole.
			selectionArgs = new String[] { split[split.length - 1] };
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws when the column is missing, and the catch below
				// turns that, like any other query failure, into a logged error and a null result.
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				// Runs on every path, including the early return above.
				cursor.close();
			}
		}
		return null;
	}
}
