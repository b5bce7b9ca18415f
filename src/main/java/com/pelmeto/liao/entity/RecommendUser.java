/*
 * Read-only user row with the id used to act on the user, a nickname and a photo.
 */
package com.pelmeto.liao.entity;

/**
 * A recommended user of the add-friends page.
 */
public class RecommendUser {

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
