/*
 * The caller supplies the name, factory and version; SQLiteOpenHelper calls onCreate once, when
 * the database file is first made.
 */
package com.talvalia.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The message database: one table, table_message (id, type, read_state, content), that MessageDao
 * reads and writes.
 */
public class MessageDBOpenHelper extends SQLiteOpenHelper {

	public MessageDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite assigns id on insert; if not exists lets the statement run without error when the
		// table already exists.
		db.execSQL("create table if not exists table_message(id integer primary key autoincrement,"
				+ "type integer,read_state integer,content text)");
	}

	/**
	 * Empty, so raising the version leaves the table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
