/*
 * A plain holder for one chat contact; UserDao writes its user name, nick and header to its table,
 * using the user name as the key.
 */
package com.easemob.chatuidemo.domain;

/**
 * A chat contact: the chat user name, the nick shown for it and the letter it is sorted under.
 */
public class User {
	private String username;
	private String nick;
	private String header;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
