/*
 * Carries one job seeker's id, title, image path and twelve text fields behind getters only. It is
 * Serializable, so the whole object can be put into an Intent extra and read back on the receiving
 * screen. Nothing is parsed or validated here: every value comes out exactly as it went in.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * A job seeker passed to FabuActivity (extra "superMan") to prefill its form.
 */
public class SuperManDetail implements Serializable {
    /**
     * id is a primitive int, so a missing id reads as 0, while every String field reads null.
     */
    private int id;
    private String title;
    private String xingzhi;
    /**
     * diqu and shiqu are separate strings; nothing here checks that they belong together.
     */
    private String diqu;
    private String shiqu;
    private String jingyan;
    private String xueli;
    private String zhiwei;
    private String major;
    private String college;
    /**
     * salary is kept as text, so any range or unit in it stays as it was given.
     */
    private String salary;
    private String job_status;
    private String gongzuojingli;
    private String jiaoyujingli;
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

    public String getShiqu() {
        return shiqu;
    }

    public String getJingyan() {
        return jingyan;
    }

    public String getXueli() {
        return xueli;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public String getMajor() {
        return major;
    }

    public String getCollege() {
        return college;
    }

    public String getSalary() {
        return salary;
    }

    public String getJob_status() {
        return job_status;
    }

    /**
     * Both experience fields are single strings, not lists, so several entries must share one
     * text.
     */
    public String getGongzuojingli() {
        return gongzuojingli;
    }

    public String getJiaoyujingli() {
        return jiaoyujingli;
    }

    public String getImg_url() {
        return img_url;
    }
}
