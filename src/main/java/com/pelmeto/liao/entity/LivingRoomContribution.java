/*
 * Read-only ranking row. amount is a string, so sorting or summing needs a conversion first.
 */
package com.pelmeto.liao.entity;

/**
 * One row of a live room's contribution ranking.
 */
public class LivingRoomContribution {

	private String nick_name;
	private String avatar;
	private String amount;

	public String getNick_name() {
		return nick_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAmount() {
		return amount;
	}
}
