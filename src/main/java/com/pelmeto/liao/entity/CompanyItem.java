/*
 * Serializable holder of one item's ten string fields. tp_count is kept as decimal text, which
 * addTpCount parses, increments and writes back in place. toString prints the first eight fields
 * only.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

public class CompanyItem implements Serializable {

	private String channel_id;
	private String company_id;
	private String content;
	private String sort_id;
	private String img_url;
	private String zhaiyao;
	private String title;
	private String id;
	/**
	 * Must hold decimal integer text for addTpCount to work. It is null until set.
	 */
	private String tp_count;
	private String vote;//是否投票

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}

	public String getSort_id() {
		return sort_id;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
	}

	public String getZhaiyao() {
		return zhaiyao;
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

	public String getTp_count() {
		return tp_count;
	}

	public void setTp_count(String tp_count) {
		this.tp_count = tp_count;
	}

	public String getVote() {
		return vote;
	}

	public void setVote(String vote) {
		this.vote = vote;
	}
	
	/**
	 * Parses tp_count, adds one and stores the result as text; for example, "7" becomes "8".
	 * Integer.valueOf throws NumberFormatException when tp_count is null, empty or not an int. The
	 * int addition wraps, so "2147483647" becomes "-2147483648".
	 */
	public void addTpCount() {
		tp_count = (Integer.valueOf(tp_count) + 1) + "";
	}

	public String toString() {
		return "CompanyItem [channel_id=" + channel_id + ", company_id="
				+ company_id + ", content=" + content + ", sort_id=" + sort_id
				+ ", img_url=" + img_url + ", zhaiyao=" + zhaiyao + ", title="
				+ title + ", id=" + id + "]";
	}
}
