/*
 * Read-only title and picture URL for one hot-category tile.
 */
package com.pelmeto.liao.entity;

/**
 * A hot category (company or material) of the materials house.
 */
public class HomeHotCategory {

	private String title;
	private String img_url;

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}
}
