/*
 * Stores friend requests in the new_friends_msgs table of the database from UserDbOpenHelper.
 * Every method goes through db(), which opens the writable database and creates the table if it is
 * missing, so no separate setup call is needed. Agreeing and deleting are keyed by sender name, so
 * each acts on all rows from that sender.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend requests received, kept in the chat database (table new_friends_msgs, made on first
 * use), newest first.
 */
public class InviteMessgeDao {
	private static final String TABLE_NAME = "new_friends_msgs";
	private final UserDbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = UserDbOpenHelper.getInstance(context);
	}

	private SQLiteDatabase db() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Runs on every call; "if not exists" makes it do nothing once the table is there.
		db.execSQL("create table if not exists " + TABLE_NAME + " (id integer primary key autoincrement,"
				+ " username text, time integer, reason text, agreed integer)");
		return db;
	}

	/** Stores a request that has come in. */
	public void saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put("username", message.getFrom());
		values.put("time", message.getTime());
		values.put("reason", message.getReason());
		// SQLite has no boolean column, so agreed is stored as 1 or 0.
		values.put("agreed", message.isAgreed() ? 1 : 0);
		// Every call inserts a new row, so a second request from the same sender is kept next to
		// the first.
		db().insert(TABLE_NAME, null, values);
	}

	/** Marks the requests of this user as agreed to. */
	public void setAgreed(String from) {
		ContentValues values = new ContentValues();
		values.put("agreed", 1);
		db().update(TABLE_NAME, values, "username = ?", new String[] { from });
	}

	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		// Columns are read by index in the order of this select, so the select and the reads below
		// must change together.
		Cursor cursor = db().rawQuery("select username, time, reason, agreed from " + TABLE_NAME + " order by time desc",
				null);
		try {
			while (cursor.moveToNext()) {
				InviteMessage msg = new InviteMessage();
				msg.setFrom(cursor.getString(0));
				msg.setTime(cursor.getLong(1));
				msg.setReason(cursor.getString(2));
				// Any stored value other than 1 reads as not agreed.
				msg.setAgreed(cursor.getInt(3) == 1);
				msgs.add(msg);
			}
		} finally {
			// Closed in finally so the cursor is released even when reading a row throws.
			cursor.close();
		}
		return msgs;
	}

	public void deleteMessage(String from) {
		db().delete(TABLE_NAME, "username = ?", new String[] { from });
	}
}
