/*
 * Holds one case read-only: an int id, a title and an img_url, plus favourite_count and click as
 * ints that read 0 when the reply leaves them out.
 */
package com.pelmeto.liao.module.demandsquare.bean;

/**
 * One case of the case library with its collection and click counts.
 */
public class AnliBean {
    private int id;
    private String title;
    private String img_url;
    private int favourite_count;
    private int click;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getFavourite_count() {
        return favourite_count;
    }

    public int getClick() {
        return click;
    }
}
