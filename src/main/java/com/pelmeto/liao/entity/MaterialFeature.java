/*
 * Read-only property-sheet entry with an id, a title, a company name and a remark, all strings.
 */
package com.pelmeto.liao.entity;

/**
 * A material property sheet of the list.
 */
public class MaterialFeature {

	private String id;
	private String title;
	private String company_name;
	private String remark;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getRemark() {
		return remark;
	}
}
