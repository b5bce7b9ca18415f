/*
 * Read-only row for a meeting list, with getters only.
 */
package com.pelmeto.liao.module.home.entity;

/**
 * One meeting of a list.
 */
public class MeetingBean {
    private int id;
    private String title;
    private String img_url;
    /**
     * time and location are kept as text, with no parsing.
     */
    private String time;
    private String location;
    private int click;
    private String bm_status;//sign-up state text
    /**
     * Being a double, 0 marks the free case, and prices such as 0.1 are not held exactly in
     * binary.
     */
    private double canhui_price;//0 = free

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTime() {
        return time;
    }

    public String getLocation() {
        return location;
    }

    public int getClick() {
        return click;
    }

    public String getBm_status() {
        return bm_status;
    }

    public double getCanhui_price() {
        return canhui_price;
    }
}
