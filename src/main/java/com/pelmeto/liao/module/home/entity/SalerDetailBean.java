/*
 * Serializable page data for one sales person: profile text, a company reference by company_id,
 * counters, status flags and a list of ProductBean. Only fans_count and focus_status have setters,
 * so a follow can be mirrored locally by changing both together. For example, following sets
 * focus_status to 1 and raises fans_count from 10 to 11.
 */
package com.pelmeto.liao.module.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A sales person's page with the products shown on it.
 */
public class SalerDetailBean implements Serializable {
    private int id;
    private String avatar;
    private String real_name;
    private String zhiwei;
    private String mobile;
    private String company_name;
    private int company_id;
    private String address;
    /**
     * These counters are ints with no bounds kept here.
     */
    private int invent_num;
    private int focus_count;
    private int fans_count;
    private int focus_status;//1 = followed
    private int is_vip;
    private int is_renzheng;
    private int show_obstacle;
    /**
     * Returned as the list itself. ProductBean is Serializable as well, so the whole object, list
     * included, can be written with Java serialization.
     */
    private ArrayList<ProductBean> hot_product_list;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCompany_name() {
        return company_name;
    }

    public int getCompany_id() {
        return company_id;
    }

    public String getAddress() {
        return address;
    }

    public int getInvent_num() {
        return invent_num;
    }

    public int getFocus_count() {
        return focus_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    /**
     * Stores the value as given. Keeping it in step with focus_status is up to the caller.
     */
    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public int getFocus_status() {
        return focus_status;
    }

    public void setFocus_status(int focus_status) {
        this.focus_status = focus_status;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getIs_renzheng() {
        return is_renzheng;
    }

    public int getShow_obstacle() {
        return show_obstacle;
    }

    public ArrayList<ProductBean> getHot_product_list() {
        return hot_product_list;
    }
}
