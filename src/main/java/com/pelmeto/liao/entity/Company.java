/*
 * Serializable holder for one company listing. It has two int fields and fifteen string fields,
 * each with a getter and setter, and a toString that prints all seventeen. No value is converted
 * or validated; each setter stores exactly what it is given, and unset strings stay null.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

public class Company implements Serializable {

	/**
	 * A String, so compareTo orders values as text. For example, "10".compareTo("9") is negative,
	 * so "10" sorts before "9". Parse to a number before comparing distances.
	 */
	private String distance;//距离
	/**
	 * An int, so an unset value reads as 0, never null. CompanySaveListBean keeps the same two
	 * fields as Strings.
	 */
	private int is_recommend ;//是否被推荐
	private int check_result;// 是否认证
	/**
	 * Paired with jd. Both are strings, so code doing coordinate math must parse them first, for
	 * example with Double.parseDouble("31.2"). That call throws on null or non-numeric text.
	 */
	private String wd;// 纬度
	
	private String company_id;
	private String comment_num;
	private String browse_num;
	private String main_pic;
	/**
	 * Stored as given. Nothing in this class relates it to PAGECOUNT or to a position in a list.
	 */
	private String page_row_number;
	private String good_comment;
	private String address_detail;
	private String hangye;
	private String sale_pcount;
	private String jd;// 经度
	private String address;
	private String product_count;
	private String company_name;

	public void setDistance(String distance){
		this.distance = distance;
	}
	public String getDistance(){
		return distance;
	}
	public void setIs_recommend(int is_recommend){
		this.is_recommend = is_recommend;
	}
	public int getIs_recommend(){
		return is_recommend;
	}
	public void setCheck_result(int check_result){
		this.check_result = check_result;
	}
	public int getCheck_result(){
		return check_result;
	}
	public void setWd(String wd){
		this.wd = wd;
	}
	public String getWd(){
		return wd;
	}
	
	public void setCompany_id(String company_id){
		this.company_id = company_id;
	}
	public String getCompany_id(){
		return company_id;
	}
	public void setComment_num(String comment_num){
		this.comment_num = comment_num;
	}
	public String getComment_num(){
		return comment_num;
	}
	public void setBrowse_num(String browse_num){
		this.browse_num = browse_num;
	}
	public String getBrowse_num(){
		return browse_num;
	}
	public void setMain_pic(String main_pic){
		this.main_pic = main_pic;
	}
	public String getMain_pic(){
		return main_pic;
	}
	public void setPage_row_number(String page_row_number){
		this.page_row_number = page_row_number;
	}
	public String getPage_row_number(){
		return page_row_number;
	}
	public void setGood_comment(String good_comment){
		this.good_comment = good_comment;
	}
	public String getGood_comment(){
		return good_comment;
	}
	public void setAddress_detail(String address_detail){
		this.address_detail = address_detail;
	}
	public String getAddress_detail(){
		return address_detail;
	}
	public void setHangye(String hangye){
		this.hangye = hangye;
	}
	public String getHangye(){
		return hangye;
	}
	public void setSale_pcount(String sale_pcount){
		this.sale_pcount = sale_pcount;
	}
	public String getSale_pcount(){
		return sale_pcount;
	}
	public void setJd(String jd){
		this.jd = jd;
	}
	public String getJd(){
		return jd;
	}
	public void setAddress(String address){
		this.address = address;
	}
	public String getAddress(){
		return address;
	}
	public void setProduct_count(String product_count){
		this.product_count = product_count;
	}
	public String getProduct_count(){
		return product_count;
	}
	public void setCompany_name(String company_name){
		this.company_name = company_name;
	}
	public String getCompany_name(){
		return company_name;
	}

	/**
	 * The order of fields here matches the declaration order, with the four commented fields
	 * first.
	 */
	@Override
	public String toString() {
		return "Company [distance=" + distance + ", is_recommend="
				+ is_recommend + ", check_result=" + check_result + ", wd="
				+ wd + ", company_id=" + company_id + ", comment_num="
				+ comment_num + ", browse_num=" + browse_num + ", main_pic="
				+ main_pic + ", page_row_number=" + page_row_number
				+ ", good_comment=" + good_comment + ", address_detail="
				+ address_detail + ", hangye=" + hangye + ", sale_pcount="
				+ sale_pcount + ", jd=" + jd + ", address=" + address
				+ ", product_count=" + product_count + ", company_name="
				+ company_name + "]";
	}
}
