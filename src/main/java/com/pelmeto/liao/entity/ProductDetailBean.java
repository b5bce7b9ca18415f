/*
 * Product detail as parsed, with two local additions. col_id can be replaced, and picsList is a
 * list created with the object that starts empty.
 */
package com.pelmeto.liao.entity;

import java.util.ArrayList;

/**
 * A product's detail; picsList is filled from product_pics by the screen.
 */
public class ProductDetailBean {

	private String product_name;
	private String product_intro;
	private String product_pics;
	private String price;
	private String unit_name;
	private String browse_num;
	/**
	 * Has a setter, so it can change after parsing.
	 */
	private String col_id;
	/**
	 * Starts empty. Callers add to it through the reference getPicsList returns, since there is no
	 * setter.
	 */
	private ArrayList<String> picsList = new ArrayList<String>();

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_intro() {
		return product_intro;
	}

	public String getProduct_pics() {
		return product_pics;
	}

	public String getPrice() {
		return price;
	}

	public String getUnit_name() {
		return unit_name;
	}

	public String getBrowse_num() {
		return browse_num;
	}

	public String getCol_id() {
		return col_id;
	}

	public void setCol_id(String col_id) {
		this.col_id = col_id;
	}

	public ArrayList<String> getPicsList() {
		return picsList;
	}
}
