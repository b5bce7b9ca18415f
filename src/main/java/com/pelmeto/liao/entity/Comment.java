/*
 * Holds one comment's author fields, text, photo and add time, all as strings. Most fields have
 * both getters and setters, so a comment can be parsed or built locally.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * A comment on an article.
 */
public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user_id;
	/**
	 * Write-only in this class: it is set but never read through a getter.
	 */
	private String user_code;
	private String user_name;
	private String nick_name;
	private String photo;
	private String content;
	/**
	 * Kept as the received text; nothing here parses it into a date.
	 */
	private String add_time;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
