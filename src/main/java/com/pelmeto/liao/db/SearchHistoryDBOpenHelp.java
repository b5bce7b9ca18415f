/*
 * Works out the database path before the superclass constructor runs, creating the folder when it
 * is missing, and creates the single table on first open.
 */
package com.pelmeto.liao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * The search history database, kept in the given folder: one table, table_His (id, search_Key),
 * that HistoryDao reads and writes.
 */
public class SearchHistoryDBOpenHelp extends SQLiteOpenHelper {

	public SearchHistoryDBOpenHelp(Context context, String folder, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, path(folder, name), factory, version);
	}

	/**
	 * Static because it runs inside the super(...) call, before the instance exists.
	 */
	private static String path(String folder, String name) {
		File dir = new File(folder);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// An absolute path makes SQLiteOpenHelper open this file instead of one in the app's
		// default database folder.
		return new File(dir, name).getAbsolutePath();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With "if not exists", running this again is harmless.
		db.execSQL("create table if not exists table_His(id integer primary key autoincrement,search_Key text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
