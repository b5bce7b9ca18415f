/*
 * Holds an area's id and title. Only the title can be replaced after the object is read.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * An area of an exhibition; its booths are listed per area.
 */
public class BoothArea implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
