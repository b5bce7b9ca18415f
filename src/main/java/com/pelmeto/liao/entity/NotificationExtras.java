/*
 * Read-only strings parsed from a notification. It is Serializable so the parsed object can be put
 * in an Intent extra.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * The extras of a push notification: what it points to.
 */
public class NotificationExtras implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String bind_id;
	/**
	 * Held as received; nothing here checks its form.
	 */
	private String link_url;

	public String getType() {
		return type;
	}

	public String getBind_id() {
		return bind_id;
	}

	public String getLink_url() {
		return link_url;
	}
}
