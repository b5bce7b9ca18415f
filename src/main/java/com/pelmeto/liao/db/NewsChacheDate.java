/*
 * A plain entity whose fields mirror the columns of its table. The all-fields constructor lets the
 * DAO build a row object in one call, and the getters and setters give field access.
 */
package com.pelmeto.liao.db;

/**
 * A row of NEWS_CHACHE_DATE (NewsChacheDateDao): when the articles of a subscription were last
 * cached for a user, and how many there were.
 */
public class NewsChacheDate {
	/**
	 * Boxed so it can be null.
	 */
	private Long primary_id;
	private String dingyue_id;
	private String chache_date;
	private String userId;
	/**
	 * Boxed, so it can be null when a row never set it.
	 */
	private Long articleNum;
	private String extra1;
	private String extra2;

	public NewsChacheDate(Long primary_id, String dingyue_id, String chache_date, String userId, Long articleNum,
			String extra1, String extra2) {
		this.primary_id = primary_id;
		this.dingyue_id = dingyue_id;
		this.chache_date = chache_date;
		this.userId = userId;
		this.articleNum = articleNum;
		this.extra1 = extra1;
		this.extra2 = extra2;
	}

	public Long getPrimary_id() {
		return primary_id;
	}

	public void setPrimary_id(Long primary_id) {
		this.primary_id = primary_id;
	}

	public String getDingyue_id() {
		return dingyue_id;
	}

	public void setDingyue_id(String dingyue_id) {
		this.dingyue_id = dingyue_id;
	}

	public String getChache_date() {
		return chache_date;
	}

	public void setChache_date(String chache_date) {
		this.chache_date = chache_date;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getArticleNum() {
		return articleNum;
	}

	public void setArticleNum(Long articleNum) {
		this.articleNum = articleNum;
	}

	public String getExtra1() {
		return extra1;
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public String getExtra2() {
		return extra2;
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}
}
