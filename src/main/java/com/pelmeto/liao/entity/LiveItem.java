/*
 * A broadcast entry that is read-only except for type, which can be overwritten after parsing. It
 * is Serializable so it can be passed to another screen.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * A live broadcast of my list; type "1" is a meeting, "2" a training.
 */
public class LiveItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String channel_id;
	private String title;
	private String img_url;
	private String add_time;
	/**
	 * Kept as text; its values are not checked here.
	 */
	private String live_status;
	/**
	 * Kept as a string, so type values such as "1" are text, not ints.
	 */
	private String type;

	public String getId() {
		return id;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getLive_status() {
		return live_status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
