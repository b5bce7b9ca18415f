/*
 * A single read-only string, filled only through reflection or deserialisation.
 */
package com.pelmeto.liao.entity;

/**
 * The broadcaster's stream address.
 */
public class LiveDetailInfo {

	private String pushUrl;

	public String getPushUrl() {
		return pushUrl;
	}
}
