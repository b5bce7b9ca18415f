/*
 * A mutable pair of name and phone strings. The phone number gets no format check here.
 */
package com.pelmeto.liao.entity;

/**
 * A contact of the phone's address book.
 */
public class PhoneContract {

	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
