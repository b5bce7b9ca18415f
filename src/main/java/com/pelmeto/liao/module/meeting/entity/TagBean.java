/*
 * Holds one read-only tag title, null until filled.
 */
package com.pelmeto.liao.module.meeting.entity;

/**
 * A hot search tag of get_article_tags_first.
 */
public class TagBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
