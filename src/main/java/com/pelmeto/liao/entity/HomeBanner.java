/*
 * Read-only banner data: a picture and an HTML description, both kept as strings.
 */
package com.pelmeto.liao.entity;

/**
 * A banner of the home page: its picture and the HTML it opens.
 */
public class HomeBanner {

	private String home_pic;
	private String home_desc;

	public String getHome_pic() {
		return home_pic;
	}

	public String getHome_desc() {
		return home_desc;
	}
}
