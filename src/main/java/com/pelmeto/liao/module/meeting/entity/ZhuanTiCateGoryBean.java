/*
 * Three read-only strings with no id field, Serializable so the object can travel in an Intent
 * extra; each is null until filled.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * A topic category passed to FabuActivity (extra "bean") to prefill its form.
 */
public class ZhuanTiCateGoryBean implements Serializable {
    private String title;
    private String zhaiyao;
    private String img_url;

    public String getTitle() {
        return title;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public String getImg_url() {
        return img_url;
    }
}
