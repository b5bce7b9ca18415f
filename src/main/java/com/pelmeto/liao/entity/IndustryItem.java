/*
 * Read-only company entry of an industry list. All fields are strings, filled only through
 * reflection or deserialisation.
 */
package com.pelmeto.liao.entity;

/**
 * A manufacturing company of an industry list.
 */
public class IndustryItem {

	private String id;
	private String title;
	private String img_url;
	private String zhaiyao;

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
}
