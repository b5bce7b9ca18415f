/*
 * A plain holder with no logic. Its int fields start at 0, so a new entity counts as unread and
 * has id 0 until one is set.
 */
package com.talvalia.message;

/**
 * One stored message: its row id, its type, its read state (0 = unread, 1 = read) and its text.
 */
public class MessageEntity {
	private int id;
	private int type;
	private int read;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
