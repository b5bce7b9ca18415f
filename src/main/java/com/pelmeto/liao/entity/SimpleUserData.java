/*
 * Read-only user fields plus one mutable selection flag. It is Serializable so users can be passed
 * between screens.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * A user met in a group or a friend request, as the older screens keep them in App's user list.
 * hasSelected marks a row picked in the add-member list.
 */
public class SimpleUserData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String user_code;
	private String nick_name;
	private String photo;
	private String phone;
	/**
	 * Starts false and changes only through setHasSelected.
	 */
	private boolean hasSelected;

	public String getId() {
		return id;
	}

	public String getUser_code() {
		return user_code;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isHasSelected() {
		return hasSelected;
	}

	public void setHasSelected(boolean hasSelected) {
		this.hasSelected = hasSelected;
	}
}
