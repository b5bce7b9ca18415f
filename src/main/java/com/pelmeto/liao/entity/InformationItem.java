/*
 * Read-only news list entry. It is Serializable because it sits in ExhibitionCategory's news list,
 * which is itself serialised.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * A news item of a news list.
 */
public class InformationItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String img_url;
	private String zhaiyao;
	/**
	 * Kept as the received string, not parsed into a date.
	 */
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

	public String getZhaiyao() {
		return zhaiyao;
	}

	public String getUpdate_time() {
		return update_time;
	}
}
