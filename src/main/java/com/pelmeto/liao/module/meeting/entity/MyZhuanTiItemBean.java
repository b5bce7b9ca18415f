/*
 * Serializable, read-only pair of title and image address. Both are null unless filled before the
 * object is passed.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * A topic passed to FabuActivity (extra "zhuanTi") to prefill its form.
 */
public class MyZhuanTiItemBean implements Serializable {
    private String title;
    private String img_url;

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }
}
