/*
 * Read-only favourite-product data, plus picsList: an empty list created with the object that
 * callers fill through the returned reference.
 */
package com.pelmeto.liao.entity;

import java.util.ArrayList;

/**
 * A product of my favourites; picsList is filled from product_pics by the screen.
 */
public class ProductSaveListBean {

	private String product_id;
	private String product_name;
	private String product_intro;
	/**
	 * A single string. Splitting it into picsList is left to callers.
	 */
	private String product_pics;
	private String company_name;
	private String price;
	private String unit_name;
	private ArrayList<String> picsList = new ArrayList<String>();

	public String getProduct_id() {
		return product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_intro() {
		return product_intro;
	}

	public String getProduct_pics() {
		return product_pics;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getPrice() {
		return price;
	}

	public String getUnit_name() {
		return unit_name;
	}

	public ArrayList<String> getPicsList() {
		return picsList;
	}
}
