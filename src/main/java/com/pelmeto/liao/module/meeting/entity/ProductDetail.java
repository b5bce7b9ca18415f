/*
 * Serializable, read-only product record of id, title, content and image address, with getters
 * only.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * A product passed to FabuActivity (extra "product") to prefill its form.
 */
public class ProductDetail implements Serializable {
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
