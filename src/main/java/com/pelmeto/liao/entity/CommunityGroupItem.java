/*
 * Serializable holder for one group entry. It has ten string fields, a creation time and member
 * count held as strings, and two boolean flags. Everything is read and written through plain
 * accessors.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * 幺捌社区群
 * 
 */
public class CommunityGroupItem implements Serializable {

	private String name;
	private String photo;
	private String id;
	private String condition;
	private String status;
	private String creator_id;
	private String descr;
	private String easemob_code;
	private String is_red;
	private String tag;
	
	private String create_time;//创建时间
	/**
	 * The member count is a String, not an int, and stays null until setGroupPeople is called.
	 * Parse it before doing arithmetic; for example, Integer.parseInt("12") gives 12.
	 */
	private String groupPeople;//群成员个数
	/**
	 * Both booleans start false. Only their setters change them, so a new item reports false for
	 * each until code sets them.
	 */
	private boolean hasInitGroupPeople;
	private boolean isGroupMember;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto() {
		return photo;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
	
	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getCondition() {
		return condition;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
	
	public void setCreator_id(String creator_id) {
		this.creator_id = creator_id;
	}

	public String getCreator_id() {
		return creator_id;
	}
	
	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getDescr() {
		return descr;
	}
	
	public void setEasemob_code(String easemob_code) {
		this.easemob_code = easemob_code;
	}

	public String getEasemob_code() {
		return easemob_code;
	}
	
	public void setIs_red(String is_red) {
		this.is_red = is_red;
	}

	public String getIs_red() {
		return is_red;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
	/**
	 * The getter is named isHas... because the field itself starts with "has".
	 */
	public boolean isHasInitGroupPeople() {
		return hasInitGroupPeople;
	}

	public void setHasInitGroupPeople(boolean hasInitGroupPeople) {
		this.hasInitGroupPeople = hasInitGroupPeople;
	}

	public String getGroupPeople() {
		return groupPeople;
	}

	public void setGroupPeople(String groupPeople) {
		this.groupPeople = groupPeople;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * Bean-style boolean accessors. isGroupMember and setGroupMember expose a property named
	 * groupMember, while the field keeps its "is" prefix.
	 */
	public boolean isGroupMember() {
		return isGroupMember;
	}

	public void setGroupMember(boolean isGroupMember) {
		this.isGroupMember = isGroupMember;
	}

	/**
	 * Prints only the first ten fields. create_time, groupPeople and both flags are left out of
	 * the output.
	 */
	@Override
	public String toString() {
		return "CommunityGroupItem [name=" + name + ", photo=" + photo
				+ ", id=" + id + ", condition=" + condition + ", status="
				+ status + ", creator_id=" + creator_id + ", descr=" + descr
				+ ", easemob_code=" + easemob_code + ", is_red=" + is_red
				+ ", tag=" + tag + "]";
	}

}
