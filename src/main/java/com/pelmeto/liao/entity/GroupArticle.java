/*
 * A group post or activity that is both parsed and filled locally. Some fields have getters and
 * setters, group_id and creator_id have only setters, and create_time has only a getter. It is
 * Serializable so the whole item can move between screens.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * A post or an activity of a group.
 */
public class GroupArticle implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Write-only in this class: group_id and creator_id are set but never read through a getter.
	 */
	private String group_id;
	private String creator_id;
	private String title;
	private String content;
	private String photo;
	private String create_time;
	/**
	 * Separate from create_time, and settable after parsing.
	 */
	private String time;
	private String address;
	/**
	 * Whatever count total holds is kept as text.
	 */
	private String total;

	public String getId() {
		return id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setCreator_id(String creator_id) {
		this.creator_id = creator_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
