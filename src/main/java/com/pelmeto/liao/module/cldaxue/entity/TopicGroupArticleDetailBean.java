/*
 * Read-only record; its id is a String, unlike the int ids of the course records.
 */
package com.pelmeto.liao.module.cldaxue.entity;

/**
 * A topic article of a discussion group: its id and whether the user follows it.
 */
public class TopicGroupArticleDetailBean {
    private String id;
    private int follow_status;

    public String getId() {
        return id;
    }

    public int getFollow_status() {
        return follow_status;
    }
}
