/*
 * Plain holder for one booth entry. It has eight string fields, a getter and setter for each, and
 * a toString that prints all eight.
 */
package com.pelmeto.liao.entity;

public class BoothDetail {

	/**
	 * Every field is a String, including the id-like and flag-like ones. Nothing here parses,
	 * checks or defaults them, so an unset field stays null.
	 */
	private String is_reply;
	private String channel_id;
	private String article_id;
	private String main_pic;
	private String company_id;
	private String sort_id;
	private String title;
	private String id;

	public void setIs_reply(String is_reply) {
		this.is_reply = is_reply;
	}

	public String getIs_reply() {
		return is_reply;
	}
	
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getChannel_id() {
		return channel_id;
	}
	
	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setMain_pic(String main_pic) {
		this.main_pic = main_pic;
	}

	public String getMain_pic() {
		return main_pic;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}

	public String getSort_id() {
		return sort_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
	
	public String toString() {
		return "BoothDetail [is_reply=" + is_reply + ", channel_id="
				+ channel_id + ", article_id=" + article_id + ", main_pic="
				+ main_pic + ", company_id=" + company_id + ", sort_id="
				+ sort_id + ", title=" + title + ", id=" + id + "]";
	}
}
