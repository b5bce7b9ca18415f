/*
 * Read-only expert record with getters only; the picture comes as img_url text and the id as an
 * int.
 */
package com.pelmeto.liao.module.cmf.entity;

/**
 * One expert of the expert list: name (title), position and research field.
 */
public class ProfessorBean {
    private int id;
    private String title;
    private String img_url;
    private String zhiwei;
    private String yanjiu_lingyu;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public String getYanjiu_lingyu() {
        return yanjiu_lingyu;
    }
}
