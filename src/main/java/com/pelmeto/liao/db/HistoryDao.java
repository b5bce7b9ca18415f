/*
 * Stores search keywords in a local SQLite table and reads them back newest first. Each method
 * gets a database from the shared helper, runs one statement, and closes the database before
 * returning.
 */
package com.pelmeto.liao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmeto.liao.app.App;

import java.util.ArrayList;

public class HistoryDao {
	private SearchHistoryDBOpenHelp helper;

	public HistoryDao(Context context) {
		App app = (App) context.getApplicationContext();
		// The file name and schema version 1 are fixed here. The folder comes from App, so the
		// context's application object must be an App or the cast throws.
		helper = new SearchHistoryDBOpenHelp(context, app.getCacheFolder(),
				"SearchHis.db", null, 1);
	}

	/**
	 * 获取搜索历史记录
	 * 
	 * @return 搜索关键字列表，按id倒序
	 */
	public ArrayList<String> QuaryHis() {
		ArrayList<String> res = new ArrayList<String>();

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery("select * from table_His order by id desc", new String[] {});
		if (cursor.moveToFirst()) {
			do {
				res.add(cursor.getString(cursor.getColumnIndex("search_Key")));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return res;
	}

	/**
	 * 插入一条记录
	 */
	public void InsertHis(String his) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The keyword is bound as a parameter. Nothing checks for duplicates, so repeating a
		// search adds another row.
		db.execSQL("insert into table_His(search_Key) values(?)",
				new String[] { his });
		db.close();
	}

	/**
	 * 删除所有历史纪录
	 */
	public void DeleteAllHis() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from table_His", new String[] {});
		db.close();
	}

}
