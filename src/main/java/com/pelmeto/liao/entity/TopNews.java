/*
 * Read-only holder of one headline title string.
 */
package com.pelmeto.liao.entity;

/**
 * A headline of the home page.
 */
public class TopNews {

	private String title;

	public String getTitle() {
		return title;
	}
}
