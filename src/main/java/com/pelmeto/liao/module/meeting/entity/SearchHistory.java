/*
 * Holds one saved search keyword as a mutable bean. SearchHistoryDao reads rows into it through
 * the three-argument constructor or the setters, and writes it back out through the getters.
 */
package com.pelmeto.liao.module.meeting.entity;

/**
 * A saved search keyword, stored by SearchHistoryDao in the SEARCH_HISTORY table. category tells
 * the screens apart ("catory_meeting" for the meeting search); primary_id is null until the row
 * is inserted.
 */
public class SearchHistory {
    /**
     * Long rather than long so that null can mean no row yet; SearchHistoryDao.hasKey tests
     * exactly this, and the DAO fills it in after an insert.
     */
    private Long primary_id;
    private String keywords;
    private String category;

    /**
     * Leaves all three fields null, the state the DAO's in-place readEntity then overwrites.
     */
    public SearchHistory() {
    }

    public SearchHistory(Long primary_id, String keywords, String category) {
        this.primary_id = primary_id;
        this.keywords = keywords;
        this.category = category;
    }

    public Long getPrimary_id() {
        return primary_id;
    }

    public void setPrimary_id(Long primary_id) {
        this.primary_id = primary_id;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
