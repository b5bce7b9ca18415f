/*
 * Read-only version record. version_code is a string, so comparing it with the installed version
 * needs a number conversion first.
 */
package com.pelmeto.liao.entity;

/**
 * The newest app version; status "2" forces the update.
 */
public class UpdateInfo {

	private String version_code;
	private String version_name;
	private String version_desc;
	private String version_path;
	/**
	 * Kept as text; no enum backs it.
	 */
	private String status;

	public String getVersion_code() {
		return version_code;
	}

	public String getVersion_name() {
		return version_name;
	}

	public String getVersion_desc() {
		return version_desc;
	}

	public String getVersion_path() {
		return version_path;
	}

	public String getStatus() {
		return status;
	}
}
