/*
 * Read-only meeting data. Every field is a string, live_status included, so checks on it compare
 * text such as "2".
 */
package com.pelmeto.liao.entity;

/**
 * An industry meeting; live_status "2" means it is live.
 */
public class Meeting {

	private String id;
	private String channel_id;
	private String title;
	private String img_url;
	private String zhaiyao;
	/**
	 * hyhy_didian and hyhy_time are kept as received text, with no date parsing.
	 */
	private String hyhy_didian;
	private String hyhy_time;
	private String live_status;

	public String getId() {
		return id;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getZhaiyao() {
		return zhaiyao;
	}

	public String getHyhy_didian() {
		return hyhy_didian;
	}

	public String getHyhy_time() {
		return hyhy_time;
	}

	public String getLive_status() {
		return live_status;
	}
}
