/*
 * Read-only news entry. update_time is the received string, not a parsed date.
 */
package com.pelmeto.liao.entity;

/**
 * A news item of the materials house.
 */
public class MaterialHouseNews {

	private String id;
	private String title;
	private String img_url;
	private String update_time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getUpdate_time() {
		return update_time;
	}
}
