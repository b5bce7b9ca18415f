package com.pelmeto.liao.entity;

import com.talvalia.ui.letterview.Sort;

/**
 * A city of the city lists: its name; the pinyin initial it is sorted under is Sort's sortKey.
 */
public class City extends Sort {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
