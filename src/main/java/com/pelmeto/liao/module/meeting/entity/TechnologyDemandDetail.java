/*
 * Carries one technology demand's id, title, image path and nine text fields behind getters only.
 * It is Serializable, so it can be put whole into an Intent extra; nothing is parsed or checked
 * here.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * A technology demand passed to FabuActivity (extra "detail") to prefill its form.
 */
public class TechnologyDemandDetail implements Serializable {
    /**
     * A missing id reads as 0; the String fields read null.
     */
    private int id;
    private String title;
    /**
     * number is a String of its own, apart from the int id.
     */
    private String number;
    private String zhouqi;
    private String leixing;
    private String hzfs;
    private String lingyu;
    private String province;
    /**
     * feiyong is text, so any amount in it is not parsed here.
     */
    private String feiyong;
    private String xq_status;
    private String content;
    private String img_url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNumber() {
        return number;
    }

    public String getZhouqi() {
        return zhouqi;
    }

    public String getLeixing() {
        return leixing;
    }

    public String getHzfs() {
        return hzfs;
    }

    public String getLingyu() {
        return lingyu;
    }

    public String getProvince() {
        return province;
    }

    public String getFeiyong() {
        return feiyong;
    }

    public String getXq_status() {
        return xq_status;
    }

    public String getContent() {
        return content;
    }

    public String getImg_url() {
        return img_url;
    }
}
