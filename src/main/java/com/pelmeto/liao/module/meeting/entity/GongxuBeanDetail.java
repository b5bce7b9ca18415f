/*
 * Serializable pair of title and content with getters only. Both stay null unless filled before
 * the object is passed on.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * A supply or demand post passed to FabuActivity (extra "gongxu") to prefill its form.
 */
public class GongxuBeanDetail implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
