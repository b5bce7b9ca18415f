/*
 * Read-only solution detail. redVec lists related SolutionItem entries, each Serializable, so the
 * whole detail can be serialised.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A solution with its HTML content and the related solutions (redVec).
 */
public class SolutionDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String channel_id;
	private String title;
	private String img_url;
	private String content;
	private String user_name;
	private String update_time;
	/**
	 * Has no default list, so it stays null unless the parsed data fills it; callers check before
	 * iterating.
	 */
	private ArrayList<SolutionItem> redVec;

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

	public String getContent() {
		return content;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public ArrayList<SolutionItem> getRedVec() {
		return redVec;
	}
}
