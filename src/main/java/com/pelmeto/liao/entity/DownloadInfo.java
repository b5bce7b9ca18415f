/*
 * A mutable record of one download. id and title can only be set, while the URL, file path and
 * status can be both set and read.
 */
package com.pelmeto.liao.entity;

/**
 * One row of the system download manager.
 */
public class DownloadInfo {

	/**
	 * A long, matching the type of id the platform download manager hands out.
	 */
	private long id;
	private String title;
	private String downloadUrl;
	private String filePath;
	/**
	 * A plain int; its values come from whoever fills it.
	 */
	private int status;

	public void setId(long id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
