/*
 * Holds one record of strings and ints: an id, a title, an img_url, hangye, yb_yema, a price type
 * with a price string, and a click count. It implements Serializable, so it can travel in an
 * Intent or Bundle as a Serializable extra. Every accessor stores or returns its field unchanged.
 */
package com.pelmeto.liao.module.cldaxue.entity;

import java.io.Serializable;

public class IndustryResearch implements Serializable {

    /**
     * The id is a String here rather than an int, so comparisons must use equals, not ==.
     */
    private String id;
    private String title;
    private String img_url;
    private String hangye;
    private String yb_yema;
    /**
     * The int type and the price text are separate fields, and nothing here keeps them consistent
     * with each other.
     */
    private int yb_price_type;
    private String yb_price_str;
    private int click;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getHangye() {
        return hangye;
    }

    public void setHangye(String hangye) {
        this.hangye = hangye;
    }

    public String getYb_yema() {
        return yb_yema;
    }

    public void setYb_yema(String yb_yema) {
        this.yb_yema = yb_yema;
    }

    public int getYb_price_type() {
        return yb_price_type;
    }

    public void setYb_price_type(int yb_price_type) {
        this.yb_price_type = yb_price_type;
    }

    public String getYb_price_str() {
        return yb_price_str;
    }

    public void setYb_price_str(String yb_price_str) {
        this.yb_price_str = yb_price_str;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }
}
