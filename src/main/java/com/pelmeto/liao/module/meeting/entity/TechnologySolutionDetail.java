/*
 * Carries one technology solution's id, title, image path and ten text fields behind getters only,
 * and is Serializable for an Intent extra. It shares several field names with
 * TechnologyDemandDetail, such as number, hzfs, lingyu, province, feiyong and content, but has no
 * common parent type.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * A technology solution passed to FabuActivity (extra "detail") to prefill its form.
 */
public class TechnologySolutionDetail implements Serializable {
    /**
     * A missing id reads as 0; the String fields read null.
     */
    private int id;
    private String title;
    /**
     * number is a String of its own, apart from the int id.
     */
    private String number;
    private String lingyu;
    private String syal;
    private String feiyong;
    private String jishujieduan;
    private String hzfs;
    private String province;
    /**
     * zhuanli_status is text, not a code or flag, so readers compare strings.
     */
    private String zhuanli_status;
    private String jishuyoushi;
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

    public String getLingyu() {
        return lingyu;
    }

    public String getSyal() {
        return syal;
    }

    public String getFeiyong() {
        return feiyong;
    }

    public String getJishujieduan() {
        return jishujieduan;
    }

    public String getHzfs() {
        return hzfs;
    }

    public String getProvince() {
        return province;
    }

    public String getZhuanli_status() {
        return zhuanli_status;
    }

    public String getJishuyoushi() {
        return jishuyoushi;
    }

    public String getContent() {
        return content;
    }

    public String getImg_url() {
        return img_url;
    }
}
