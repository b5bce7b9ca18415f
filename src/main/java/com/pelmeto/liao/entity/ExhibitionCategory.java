/*
 * A category as parsed, plus two fields that are filled in afterwards: an index and a news list.
 * It is Serializable so it can be passed whole between screens; for that, the news list must hold
 * Serializable items, which InformationItem is.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category (exhibitions, topics, industries); the news list and index are filled in by the screens.
 */
public class ExhibitionCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String img_url;
	private String is_hot;
	private String product_category_id;
	/**
	 * Defaults to 0 until setIndex runs.
	 */
	private int index;
	/**
	 * No list is created here, so this stays null until setNewsList is called.
	 */
	private ArrayList<InformationItem> newsList;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public String getProduct_category_id() {
		return product_category_id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public ArrayList<InformationItem> getNewsList() {
		return newsList;
	}

	public void setNewsList(ArrayList<InformationItem> newsList) {
		this.newsList = newsList;
	}
}
