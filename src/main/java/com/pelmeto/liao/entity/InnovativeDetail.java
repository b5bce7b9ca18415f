/*
 * Read-only detail record with getters only, filled through reflection or deserialisation. It is
 * Serializable so it can move between screens whole.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * An innovative design: its company introduction (cxsj_gsjj) and product detail (cxsj_cpxq) are HTML.
 */
public class InnovativeDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String channel_id;
	private String title;
	private String img_url;
	private String zhaiyao;
	/**
	 * hangye is plain text; no lookup happens here.
	 */
	private String hangye;
	private String cxsj_gsjj;
	/**
	 * Both HTML fields are held as received; nothing here checks them.
	 */
	private String cxsj_cpxq;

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

	public String getHangye() {
		return hangye;
	}

	public String getCxsj_gsjj() {
		return cxsj_gsjj;
	}

	public String getCxsj_cpxq() {
		return cxsj_cpxq;
	}
}
