/*
 * Carries one job offer's id, title, image path and seven text fields behind getters only. It is
 * Serializable, so it can travel whole in an Intent extra.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * A job offer passed to FabuActivity (extra "talent") to prefill its form.
 */
public class TalentInfoDetail implements Serializable {
    /**
     * A missing id reads as 0; the String fields read null.
     */
    private int id;
    private String title;
    private String xingzhi;
    private String diqu;
    /**
     * renshu is text, not a number, so counting with it needs parsing first.
     */
    private String renshu;
    private String guimo;
    private String jingyan;
    private String xueli;
    private String gongzuozhize;
    private String img_url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getXingzhi() {
        return xingzhi;
    }

    public String getDiqu() {
        return diqu;
    }

    public String getRenshu() {
        return renshu;
    }

    public String getGuimo() {
        return guimo;
    }

    public String getJingyan() {
        return jingyan;
    }

    public String getXueli() {
        return xueli;
    }

    public String getGongzuozhize() {
        return gongzuozhize;
    }

    public String getImg_url() {
        return img_url;
    }
}
