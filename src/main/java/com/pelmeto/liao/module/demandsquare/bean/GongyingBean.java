/*
 * Holds one list row of a supply offer, read-only. type_str and add_time_str are ready-made
 * strings with no formatting done here, and click is a plain int that reads 0 when absent.
 */
package com.pelmeto.liao.module.demandsquare.bean;

/**
 * One supply offer of a list: its kind, title, summary, publisher and views.
 */
public class GongyingBean {
    private int id;
    private String type_str;
    private String title;
    private String zhaiyao;
    private String real_name;
    private String avatar;
    private String add_time_str;
    private int click;

    public int getId() {
        return id;
    }

    public String getType_str() {
        return type_str;
    }

    public String getTitle() {
        return title;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAdd_time_str() {
        return add_time_str;
    }

    public int getClick() {
        return click;
    }
}
