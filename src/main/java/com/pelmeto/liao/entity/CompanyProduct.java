/*
 * Read-only product data for a company's product list. Every field is a string with a getter only,
 * so values arrive through reflection or deserialisation.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * A product of a company's product list.
 */
public class CompanyProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	private String product_id;
	private String product_name;
	private String product_intro;
	/**
	 * product_pics is a single string; nothing here splits it.
	 */
	private String product_pics;
	private String company_name;
	/**
	 * price stays text, so no number format is imposed here.
	 */
	private String price;
	private String unit_name;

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
}
