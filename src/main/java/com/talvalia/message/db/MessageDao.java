/*
 * Reads and writes rows of table_message in the "Message.db" database through MessageDBOpenHelper.
 * Each method opens the database, runs one statement and closes it again, so no connection is kept
 * between calls. Queries and deletes build their WHERE clause from whichever filters are active. A
 * positive id or type turns its filter on, and so does any read state above ingnore.
 */
package com.talvalia.message.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.talvalia.message.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
	/**
	 * A sentinel value for "no filter". For id and type, any value of 0 or less also turns the
	 * filter off; for readState, only values of -1 or less do.
	 */
	public static  final int ingnore=-1;
	private MessageDBOpenHelper messageDBOpenHelper;

	public MessageDao(Context context) {
		// Uses the database name "Message.db", no cursor factory and schema version 1.
		messageDBOpenHelper = new MessageDBOpenHelper(context, "Message.db",
				null, 1);
	}

	public void insertMessage(MessageEntity msg) {
		SQLiteDatabase db = messageDBOpenHelper.getWritableDatabase();
		// Values are bound as strings in column order type, read_state, content; no id is passed.
		db.execSQL(
				"insert into table_message(type,read_state,content) values(?,?,?)",
				new String[] {new StringBuilder(String.valueOf(msg.getType())).toString(),
						new StringBuilder(String.valueOf(msg.getRead())).toString(),
						msg.getContent()});
		db.close();

	}

	public  List<MessageEntity> quaryMessage(int id, int type,int readState) {
		List<MessageEntity> msgs = new ArrayList<MessageEntity>();
		SQLiteDatabase db = messageDBOpenHelper.getReadableDatabase();
		StringBuilder query = new StringBuilder();
		query.append("SELECT ");
		query.append("* ");
		query.append("FROM ");
		query.append("table_message");
		StringBuilder whereSB = new StringBuilder();
		ArrayList<String> whereArgList = new ArrayList<String>();
		// Each active filter appends "col=? AND " together with its argument, in the same order,
		// so every placeholder lines up with its value.
		if (id >0) {
			whereSB.append("id=?").append(" AND ");
			whereArgList.add(new StringBuilder(String.valueOf(id)).toString());
		}
		if (type >0) {
			whereSB.append("type=?").append(" AND ");
			whereArgList.add(new StringBuilder(String.valueOf(type)).toString());
		}
		if (readState>ingnore) {
			whereSB.append("read_state=?").append(" AND ");
			whereArgList.add(new StringBuilder(String.valueOf(readState)).toString());
		}
		if (whereSB.length() > 0) {
			// Cuts off the trailing " AND ". For example, id 5, type -1 and readState 0 give "id=?
			// AND read_state=? AND ", which becomes "id=? AND read_state=?" with args ["5","0"].
			whereSB.setLength(whereSB.lastIndexOf(" AND "));
		}
		String where = whereSB.toString();
		// " WHERE " is added only for a non-empty clause, so with no filters the query is simply
		// SELECT * FROM table_message.
		appendClause(query, " WHERE ", where);
		String[] whereArg = new String[whereArgList.size()];
		for (int i = 0; i < whereArg.length; i++) {
			whereArg[i] = whereArgList.get(i);
		}
		Cursor cursor = db.rawQuery(query.toString(), whereArg);
		// When nothing matches, moveToFirst is false and an empty list is returned, never null.
		if (cursor.moveToFirst()) {
			do {
				MessageEntity msg = new MessageEntity();
				msg.setId(cursor.getInt(cursor.getColumnIndex("id")));
				msg.setType(cursor.getInt(cursor.getColumnIndex("type")));
				msg.setRead(cursor.getInt(cursor.getColumnIndex("read_state")));
				msg.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				msgs.add(msg);
			} while (cursor.moveToNext());
		}
		// The cursor is closed before the database it reads from.
		cursor.close();
		db.close();
		return msgs;
	}

	public int deleteMessage(int id,int type) {
		SQLiteDatabase db = messageDBOpenHelper.getWritableDatabase();
		StringBuilder whereSB = new StringBuilder();
		ArrayList<String> whereArgList = new ArrayList<String>();
		if (id >0) {
			whereSB.append("id=?").append(" AND ");
			whereArgList.add(new StringBuilder(String.valueOf(id)).toString());
		}
		if (type >0) {
			whereSB.append("type=?").append(" AND ");
			whereArgList.add(new StringBuilder(String.valueOf(type)).toString());
		}
		if (whereSB.length() > 0) {
			// The same trimming as in quaryMessage; an empty where string makes delete remove
			// every row.
			whereSB.setLength(whereSB.lastIndexOf(" AND "));
		}
		String where = whereSB.toString();
		String[] whereArg = new String[whereArgList.size()];
		for (int i = 0; i < whereArg.length; i++) {
			whereArg[i] = whereArgList.get(i);
		}
		// Returns the number of rows removed.
		int effectCount = db
				.delete("table_message", where, whereArg);
		db.close();
		return effectCount;

	}

	public int updateMessageReadStateById(int id,int readState) {
		SQLiteDatabase db = messageDBOpenHelper.getWritableDatabase();
		ContentValues update = new ContentValues();
		update.put("read_state", readState);
		// a non-positive id updates every message
		int effectCount=db.update("table_message", update, id > 0 ? "id=?" : null,
				id > 0 ? new String[] { new StringBuilder(String.valueOf(id)).toString() } : null);
		db.close();
		return effectCount;
	}
	public int updateMessageReadStateByType(int type,int readState) {
		SQLiteDatabase db = messageDBOpenHelper.getWritableDatabase();
		ContentValues update = new ContentValues();
		update.put("read_state", readState);
		// The type is never checked here, so it always filters, even on 0 or negative values.
		int effectCount=db.update("table_message", update, "type=?",
				new String[] { new StringBuilder(String.valueOf(type)).toString() });
		db.close();
		return effectCount;
	}

	private static void appendClause(StringBuilder s, String name, String clause) {
		// TextUtils.isEmpty treats both null and "" as empty, and in that case nothing is
		// appended.
		if (!TextUtils.isEmpty(clause)) {
			s.append(name);
			s.append(clause);
		}
	}

}
