/*
 * Read-only post data for a group's space: title, text, photo and creation time, all as strings.
 */
package com.pelmeto.liao.entity;

/**
 * A post shown in a group's space.
 */
public class GroupPost {

	private String title;
	private String content;
	private String photo;
	private String create_time;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPhoto() {
		return photo;
	}

	public String getCreate_time() {
		return create_time;
	}
}
