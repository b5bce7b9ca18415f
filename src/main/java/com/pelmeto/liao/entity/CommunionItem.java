/*
 * Serializable holder of thirteen string fields for one item. Each field has a plain getter and
 * setter, and toString prints all thirteen in declaration order.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * 会议会谈
 *
 */

public class CommunionItem implements Serializable {

	
	/**
	 * No serialVersionUID is declared, so Java derives one from the class structure. Adding,
	 * removing or retyping a member changes that id, and copies serialized before the change will
	 * no longer read back.
	 */
	private String id;
	private String hyhy_didian;
	private String zhiwei;
	private String px_name;
	private String content;
	private String channel_id;
	private String img_url;
	private String company;
	private String avatar;
	private String title;
	/**
	 * Kept as raw text; no date parsing or formatting happens in this class.
	 */
	private String hyhy_time;
	private String zhaiyao;
	/**
	 * An unparsed string. Any meaning of its values is decided by the code that reads it, not
	 * here.
	 */
	private String live_status;

	public void setId(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
	
	public void setHyhy_didian(String hyhy_didian) {
		this.hyhy_didian = hyhy_didian;
	}

	public String getHyhy_didian() {
		return hyhy_didian;
	}

	public void setZhiwei(String zhiwei) {
		this.zhiwei = zhiwei;
	}

	public String getZhiwei() {
		return zhiwei;
	}
	
	public void setPx_name(String px_name) {
		this.px_name = px_name;
	}

	public String getPx_name() {
		return px_name;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
	
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getChannel_id() {
		return channel_id;
	}
	
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getImg_url() {
		return img_url;
	}
	
	public void setCompany(String company) {
		this.company = company;
	}

	public String getCompany() {
		return company;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
	
	public void setHyhy_time(String hyhy_time) {
		this.hyhy_time = hyhy_time;
	}

	public String getHyhy_time() {
		return hyhy_time;
	}
	
	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
	}

	public String getZhaiyao() {
		return zhaiyao;
	}

	public String getLive_status() {
		return live_status;
	}

	/**
	 * Plain assignment like the other setters; no validation.
	 */
	public void setLive_status(String live_status) {
		this.live_status = live_status;
	}

	/**
	 * Prints all thirteen fields, content among them, so the output grows with the length of
	 * content.
	 */
	@Override
	public String toString() {
		return "CommunionItem [id=" + id + ", hyhy_didian=" + hyhy_didian
				+ ", zhiwei=" + zhiwei + ", px_name=" + px_name + ", content="
				+ content + ", channel_id=" + channel_id + ", img_url="
				+ img_url + ", company=" + company + ", avatar=" + avatar
				+ ", title=" + title + ", hyhy_time=" + hyhy_time + ", zhaiyao=" + zhaiyao + ", live_status=" + live_status + "]";
	}

}
