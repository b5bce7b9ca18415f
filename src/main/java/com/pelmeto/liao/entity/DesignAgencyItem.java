/*
 * Read-only design-agency data that serves both a list row and the detail page. Being
 * Serializable, the whole object can be handed on, content included.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * A design agency: list row and the detail page passed in the "data" extra.
 */
public class DesignAgencyItem implements Serializable {

	/**
	 * Fixed version id for the serialised form.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String img_url;
	private String content;

	public String getId() {
		return id;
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
