/*
 * Row of a registration list that holds both person fields and company fields, told apart by id.
 * Only is_attention can change later, so a follow toggle can be reflected without rebuilding the
 * row.
 */
package com.pelmeto.liao.module.home.entity;

/**
 * A newly registered user, or a company when id is 0.
 */
public class UserRegisterBean {
    private int id;//0 = a company row
    private String avatar;
    private String real_name;
    private String zhiwei;
    private int is_vip;
    /**
     * The company fields are plain values. Nothing here requires them to be filled in either kind
     * of row.
     */
    private int company_id;
    private String company_name;
    private String company_type;
    private String main_pic;
    private String ruzhu_type_image;
    /**
     * is_attention is an int flag, and its setter stores any value given.
     */
    private int is_attention;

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

    public int getIs_vip() {
        return is_vip;
    }

    public int getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_type() {
        return company_type;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public String getRuzhu_type_image() {
        return ruzhu_type_image;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }
}
