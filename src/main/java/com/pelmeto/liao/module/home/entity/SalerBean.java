/*
 * Read-only row of a sales person list: profile text, a company name, two int flags and a product
 * summary, with getters only.
 */
package com.pelmeto.liao.module.home.entity;

/**
 * One sales person of a list.
 */
public class SalerBean {
    private int id;
    private String avatar;
    private String real_name;
    private String zhiwei;
    private String company_name;
    /**
     * is_renzheng and is_recommend are int flags with no allowed range kept here.
     */
    private int is_renzheng;
    private int is_recommend;
    /**
     * product_names is a single String, not a list, so splitting it is left to the caller.
     */
    private String product_names;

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

    public String getCompany_name() {
        return company_name;
    }

    public int getIs_renzheng() {
        return is_renzheng;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public String getProduct_names() {
        return product_names;
    }
}
