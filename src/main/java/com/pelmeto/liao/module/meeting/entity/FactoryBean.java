/*
 * Serializable, read-only record of an id, title, location, content and image address.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * An idle factory or a processing demand passed to FabuActivity (KEY_BEAN) to prefill its form.
 */
public class FactoryBean implements Serializable {
    /**
     * id is 0 when not supplied, which cannot be told apart from a real id of 0.
     */
    private int id;
    private String title;
    private String location;
    private String content;
    private String img_url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public String getContent() {
        return content;
    }

    public String getImg_url() {
        return img_url;
    }
}
