/*
 * Plain holder of ten string fields for one company entry, with a getter and setter for each. It
 * is not Serializable and defines no toString, so printing it shows Object's class-name-and-hash
 * form.
 */
package com.pelmeto.liao.entity;

public class CompanySaveListBean {
	private String address;
	/**
	 * check_result and is_recommend are Strings here but ints in Company. Copying between the two
	 * classes needs Integer.parseInt one way and String.valueOf the other, for example "1" to 1.
	 * Null text throws when parsed.
	 */
	private String check_result;
	private String company_id;
	private String product_count;
	private String sale_pcount;
	private String hangye;
	private String main_pic;
	private String is_recommend;
	/**
	 * Text, as in Company, so values compare lexically unless parsed.
	 */
	private String distance;
	private String company_name;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSale_pcount() {
		return sale_pcount;
	}

	public void setSale_pcount(String sale_pcount) {
		this.sale_pcount = sale_pcount;
	}

	public String getHangye() {
		return hangye;
	}

	public void setHangye(String hangye) {
		this.hangye = hangye;
	}

	public String getMain_pic() {
		return main_pic;
	}

	public void setMain_pic(String main_pic) {
		this.main_pic = main_pic;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getCheck_result() {
		return check_result;
	}

	public void setCheck_result(String check_result) {
		this.check_result = check_result;
	}

	public String getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(String is_recommend) {
		this.is_recommend = is_recommend;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getProduct_count() {
		return product_count;
	}

	public void setProduct_count(String product_count) {
		this.product_count = product_count;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

}
