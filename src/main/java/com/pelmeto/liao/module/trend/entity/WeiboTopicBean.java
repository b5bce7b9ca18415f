/*
 * Holds one trend topic as values that cannot change once built, since no field has a setter. The
 * two-argument constructor sets only title and message, so a topic made in code keeps a null image
 * and all three counts at 0.
 */
package com.pelmeto.liao.module.trend.entity;

/**
 * A trend topic with its reading, post and follower counts.
 */
public class WeiboTopicBean {
    private String title;
    private String message;//"新小组" marks a topic typed in, not yet on the server
    private String img_url;
    private int click;
    private int article_count;
    private int follow_count;

    public WeiboTopicBean() {
    }

    public WeiboTopicBean(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getClick() {
        return click;
    }

    public int getArticle_count() {
        return article_count;
    }

    public int getFollow_count() {
        return follow_count;
    }
}
