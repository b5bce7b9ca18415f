/*
 * Serializable, read-only set of title, content and image address, with getters only, so a
 * receiver gets back exactly the values it was given.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * A subscription account passed to FabuActivity (extra "data") to prefill its form.
 */
public class DingYueHaoBean implements Serializable {
    private String title;
    private String content;
    private String img_url;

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
