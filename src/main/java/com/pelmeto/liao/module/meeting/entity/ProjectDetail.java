/*
 * Holds a financing project's id, title, image path and five text fields behind getters only. With
 * no setters and no constructor, each field keeps its default (0 or null) unless something outside
 * fills it, for example by reflection or deserialization. Serializable is what lets the whole
 * object be put into an Intent extra.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * A financing project passed to FabuActivity (extra "projectDetail") to prefill its form.
 */
public class ProjectDetail implements Serializable {
    /**
     * id is a primitive int, so a project without an id reads as 0, not null.
     */
    private int id;
    private String title;
    private String rzmubiao;
    private String churanggufen;
    private String xiangmu_qingkang;
    private String shangye_jihua;
    private String fuwu_type;
    private String img_url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRzmubiao() {
        return rzmubiao;
    }

    public String getChuranggufen() {
        return churanggufen;
    }

    public String getXiangmu_qingkang() {
        return xiangmu_qingkang;
    }

    public String getShangye_jihua() {
        return shangye_jihua;
    }

    public String getFuwu_type() {
        return fuwu_type;
    }

    public String getImg_url() {
        return img_url;
    }
}
