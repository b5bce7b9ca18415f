/*
 * Stores the chat contacts in the users table of the database from UserDbOpenHelper, creating the
 * table if it is missing. saveContactList clears the table and writes the given contacts in one
 * transaction, so the table is either wholly replaced or left as it was.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

/**
 * The chat contacts, kept in the chat database (table users, made on first use).
 */
public class UserDao {
	private static final String TABLE_NAME = "users";
	private final UserDbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = UserDbOpenHelper.getInstance(context);
	}

	/** Replaces the stored contacts by these. */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("create table if not exists " + TABLE_NAME + " (username text primary key, nick text, header text)");
		db.beginTransaction();
		try {
			// Deleting first makes the save a full replacement: contacts missing from the list are
			// removed.
			db.delete(TABLE_NAME, null, null);
			for (User user : contactList) {
				ContentValues values = new ContentValues();
				values.put("username", user.getUsername());
				values.put("nick", user.getNick());
				values.put("header", user.getHeader());
				// replace is keyed by the primary key username, so of two contacts with the same
				// name only the last is kept.
				db.replace(TABLE_NAME, null, values);
			}
			// Without this call, the endTransaction in finally rolls everything back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
