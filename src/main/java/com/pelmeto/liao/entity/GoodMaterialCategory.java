/*
 * Read-only category with an id, a title and a picture URL. It is Serializable so it can be handed
 * to another screen.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * A category of the good-materials lists.
 */
public class GoodMaterialCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String img_url;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}
}
