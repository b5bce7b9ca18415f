/*
 * Plain holder of five string fields for one user entry. Each has a getter and setter, and
 * toString prints all five.
 */
package com.pelmeto.liao.entity;

public class Contract {

	private String user_id;
	private String photo;
	/**
	 * Stored separately from nick_name. Nothing here chooses which one to display, and either may
	 * be null.
	 */
	private String friend_remark;
	private String nick_name;
	private String easemob_code;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto() {
		return photo;
	}

	public void setFriend_remark(String friend_remark) {
		this.friend_remark = friend_remark;
	}

	public String getFriend_remark() {
		return friend_remark;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setEasemob_code(String easemob_code) {
		this.easemob_code = easemob_code;
	}

	public String getEasemob_code() {
		return easemob_code;
	}

	@Override
	public String toString() {
		return "Contract [user_id=" + user_id + ", photo=" + photo
				+ ", friend_remark=" + friend_remark + ", nick_name="
				+ nick_name + ", easemob_code=" + easemob_code + "]";
	}

}
