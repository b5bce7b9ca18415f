/*
 * Read-only company row data. Every field is a string, including the counts, the distance and the
 * recommend flag, so callers convert or compare text themselves.
 */
package com.pelmeto.liao.entity;

/**
 * A company of the company list.
 */
public class Enterpise {

	private String company_id;
	private String company_name;
	private String main_pic;
	private String hangye;
	/**
	 * Kept as text, so no unit or number format is enforced here.
	 */
	private String distance;
	private String sale_pcount;
	private String product_count;
	/**
	 * A flag held as a string, not a boolean.
	 */
	private String is_recommend;

	public String getCompany_id() {
		return company_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getMain_pic() {
		return main_pic;
	}

	public String getHangye() {
		return hangye;
	}

	public String getDistance() {
		return distance;
	}

	public String getSale_pcount() {
		return sale_pcount;
	}

	public String getProduct_count() {
		return product_count;
	}

	public String getIs_recommend() {
		return is_recommend;
	}
}
