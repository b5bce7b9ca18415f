/*
 * Read-only user row for the follow and fan lists. user_id is the key, and the nickname and photo
 * are for display.
 */
package com.pelmeto.liao.entity;

/**
 * A followed user or a fan: avatar, nickname and the id their profile opens with.
 */
public class FocusFansAccount {

	private String user_id;
	private String user_nick;
	private String photo;

	public String getUser_id() {
		return user_id;
	}

	public String getUser_nick() {
		return user_nick;
	}

	public String getPhoto() {
		return photo;
	}
}
