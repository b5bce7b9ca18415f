/*
 * Lazily builds one helper for the "user.db" file at schema version 1; its onCreate creates the
 * contact table from the SQL that ContractTable returns. Callers reach it only through
 * getInstance, and onUpgrade has an empty body.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmeto.liao.db.ContractTable;

/**
 * 数据库
 */
public class UserDbOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	private static UserDbOpenHelper instance;

	private static final String DB_NAME = "user.db";

	private UserDbOpenHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The first call fixes the instance, and later contexts are ignored. It keeps the application
	 * context rather than the one passed in, so the cached helper outlives no activity.
	 */
	public static UserDbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UserDbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 联系人表
		db.execSQL(ContractTable.createContractTable());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
