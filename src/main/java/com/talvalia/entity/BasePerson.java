/*
 * A plain serializable holder with one getter and setter per field and no logic of its own. Every
 * field, sessionId and pwd included, is non-transient and is written whenever an instance is
 * serialized. Fields are filled only through the setters, and no field is checked or converted.
 */
package com.talvalia.entity;

import java.io.Serializable;

/**
 * What every person of the older version has: the ids, the session of the signed-in user, the
 * chat code, name, picture, sex (1 = male, 2 = female), phone, e-mail, address and the saved
 * login.
 */
public class BasePerson implements Serializable {
	/**
	 * Fixed at 1, so serialized instances stay readable after compatible changes to the class; it
	 * should change when the fields change in an incompatible way.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String myId;
	private String sessionId;
	private String userCode;
	private String name;
	private String headShow;
	/**
	 * 0 until set, which is neither of the two sex codes.
	 */
	private int sex;
	private String phone;
	private String email;
	private String address;
	private String login_name;
	/**
	 * Stored exactly as it was set; this class applies no encoding to it.
	 */
	private String pwd;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMyId() {
		return myId;
	}

	public void setMyId(String myId) {
		this.myId = myId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadShow() {
		return headShow;
	}

	public void setHeadShow(String headShow) {
		this.headShow = headShow;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
