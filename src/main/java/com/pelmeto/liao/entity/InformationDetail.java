/*
 * Read-only article with an id, a channel, a title, a picture and content. It is Serializable so
 * the whole article can be passed to another screen.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * An article with its HTML content, passed in the "data" extra.
 */
public class InformationDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String channel_id;
	private String title;
	private String img_url;
	/**
	 * Held as received; nothing here escapes or checks the markup.
	 */
	private String content;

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

	public String getContent() {
		return content;
	}
}
