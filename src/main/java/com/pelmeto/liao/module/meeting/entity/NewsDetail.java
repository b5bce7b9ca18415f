/*
 * Serializable, read-only news record of id, title, content and image address, with getters only.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * A news post passed to FabuActivity (extra "news") to prefill its form.
 */
public class NewsDetail implements Serializable {
    /**
     * id is 0 when not supplied.
     */
    private int id;
    private String title;
    private String content;
    private String img_url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg_url() {
        return img_url;
    }
}
