/*
 * Carries one demand or device's id, title, image path and descriptive texts behind getters only.
 * It is Serializable, so the whole object can go into an Intent extra and be read back out.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * A test demand or test device passed to FabuActivity (KEY_BEAN) to prefill its form.
 */
public class ShebeiOrXuqiuBean implements Serializable {
    /**
     * Both int fields read 0 when no value is filled in, while every String field reads null.
     */
    private int id;
    private String title;
    private String special_demand;
    private String remark;
    private String anli;
    private String ce_address;
    private String ce_time;
    /**
     * price is kept as text, with no parsing or range check.
     */
    private String price;
    private String category;
    /**
     * is_renzheng is an int rather than a boolean, so readers compare it against a number.
     */
    private int is_renzheng;
    private String img_url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSpecial_demand() {
        return special_demand;
    }

    public String getRemark() {
        return remark;
    }

    public String getAnli() {
        return anli;
    }

    public String getCe_address() {
        return ce_address;
    }

    public String getCe_time() {
        return ce_time;
    }

    public String getPrice() {
        return price;
    }

    public String getCategory() {
        return category;
    }

    public int getIs_renzheng() {
        return is_renzheng;
    }

    public String getImg_url() {
        return img_url;
    }
}
