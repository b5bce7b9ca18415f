/*
 * Both lookups share read(), which runs a DownloadManager query and turns each cursor row into a
 * DownloadInfo. getDownloadInfoById filters by id in the query itself, while getAllDownloadInfo
 * fetches every download and filters by title in Java. Missing columns give null strings and
 * status 0 instead of failing. The cursor is closed even when a row throws.
 */
package com.pelmeto.liao.tools;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import com.pelmeto.liao.entity.DownloadInfo;

import java.util.ArrayList;

/**
 * Reads the downloads that the system DownloadManager keeps for the app.
 */
public class DownloadManagerHelp {
	private final DownloadManager downloadManager;

	public DownloadManagerHelp(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/** The download with this id, or null when there is none. */
	public DownloadInfo getDownloadInfoById(long id) {
		// A null title keeps every row the id filter returns, so at most the first match is used.
		ArrayList<DownloadInfo> list = read(new DownloadManager.Query().setFilterById(id), null);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Every download whose title is this one (the app enqueues its downloads under its name). */
	public ArrayList<DownloadInfo> getAllDownloadInfo(String title) {
		return read(new DownloadManager.Query(), title);
	}

	private ArrayList<DownloadInfo> read(DownloadManager.Query query, String title) {
		ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
		// A null cursor is treated like no downloads, giving an empty list rather than null.
		Cursor cursor = downloadManager.query(query);
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				String rowTitle = string(cursor, DownloadManager.COLUMN_TITLE);
				// The title must match exactly, case included; a null title means no filtering.
				if (title != null && !title.equals(rowTitle)) {
					continue;
				}
				DownloadInfo info = new DownloadInfo();
				info.setId(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
				info.setTitle(rowTitle);
				info.setDownloadUrl(string(cursor, DownloadManager.COLUMN_URI));
				String localUri = string(cursor, DownloadManager.COLUMN_LOCAL_URI);
				info.setFilePath(localUri == null ? null : Uri.parse(localUri).getPath());
				int status = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
				// Status is one of DownloadManager's STATUS_ constants. 0, which none of them
				// uses, marks a missing column.
				info.setStatus(status < 0 ? 0 : cursor.getInt(status));
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static String string(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		// getColumnIndex gives -1 for an unknown column, and that case returns null instead of
		// calling getString.
		return index < 0 ? null : cursor.getString(index);
	}
}
