/*
 * Read-only list entry shared by solutions and innovative designs. It is Serializable because
 * SolutionDetail.redVec holds these.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * A solution or innovative design of a list.
 */
public class SolutionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String img_url;
	private String zhaiyao;
	private String hangye;
	/**
	 * Plain text, like hangye.
	 */
	private String cxsj_diqu;

	public String getId() {
		return id;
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

	public String getHangye() {
		return hangye;
	}

	public String getCxsj_diqu() {
		return cxsj_diqu;
	}
}
