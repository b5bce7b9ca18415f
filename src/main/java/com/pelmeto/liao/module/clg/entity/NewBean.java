/*
 * Read-only news record with getters only. The three counts are plain ints and add_time_str is
 * text for display, so nothing here formats dates or large numbers.
 */
package com.pelmeto.liao.module.clg.entity;

/**
 * One news article of a list, with its counts of clicks, collections and shares.
 */
public class NewBean {
    private int id;
    private String title;
    private String img_url;
    private String add_time_str;
    private int click;
    private int collect_num;
    private int share_num;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getAdd_time_str() {
        return add_time_str;
    }

    public int getClick() {
        return click;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public int getShare_num() {
        return share_num;
    }
}
