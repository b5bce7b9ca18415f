/*
 * Read-only holder of a single title string.
 */
package com.pelmeto.liao.entity;

/**
 * A material category of the indicator tabs.
 */
public class MaterialCategory {

	private String title;

	public String getTitle() {
		return title;
	}
}
