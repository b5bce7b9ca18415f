/*
 * Read-only seller row. Every field is a string, the flags included, so status and recommend
 * checks compare text rather than numbers.
 */
package com.pelmeto.liao.entity;

/**
 * A seller of my favourites; company_relate_status "2" means certified, is_recommend "1"
 * recommended.
 */
public class SalerSaveListBean {

	private String user_id;
	private String user_name;
	private String photo;
	private String company_position;
	private String company_name;
	private String product_names;
	/**
	 * Kept as text; no unit is enforced.
	 */
	private String distance;
	/**
	 * Values such as "2" are strings here, not ints.
	 */
	private String company_relate_status;
	private String is_recommend;

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getCompany_position() {
		return company_position;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getProduct_names() {
		return product_names;
	}

	public String getDistance() {
		return distance;
	}

	public String getCompany_relate_status() {
		return company_relate_status;
	}

	public String getIs_recommend() {
		return is_recommend;
	}
}
