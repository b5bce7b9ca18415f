/*
 * Holds one VIP privilege as an int id, a title, an image address and a link, with getters only
 * and no setters.
 */
package com.pelmeto.liao.module.common.entity;

/**
 * One VIP privilege.
 */
public class QuanyiBean {
    private int id;
    private String title;
    private String img_url;
    private String link;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getLink() {
        return link;
    }
}
