/*
 * Read-only id, title and content, Serializable for an Intent extra; a missing id reads as 0.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * An intellectual demand passed to FabuActivity (KEY_BEAN) to prefill its form.
 */
public class ZhiliXuqiuBean implements Serializable {
    private int id;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
