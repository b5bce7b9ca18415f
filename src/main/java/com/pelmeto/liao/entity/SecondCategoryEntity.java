/*
 * An id and title as parsed, plus a local selection flag that stays false until setIsSelect marks
 * a section.
 */
package com.pelmeto.liao.entity;

/**
 * A second-level forum section; isSelect marks the chosen one.
 */
public class SecondCategoryEntity {

	private String id;
	private String title;
	private boolean isSelect;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
