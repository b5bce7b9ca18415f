/*
 * Holds a company record with seven String fields and no setters, so editing the form never
 * changes this object. The record carries the registration code, the business_license and main_pic
 * values, and dec for the profile text.
 */
package com.pelmeto.liao.module.edit.entity;

/**
 * A company as its edit screen loads it: name, licence, logo, industry, address and profile.
 */
public class EnterpriseDetailBean {
    private String company_name;
    private String register_code;
    private String business_license;
    private String main_pic;
    private String hangye;
    private String address;
    private String dec;

    public String getCompany_name() {
        return company_name;
    }

    public String getRegister_code() {
        return register_code;
    }

    public String getBusiness_license() {
        return business_license;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public String getHangye() {
        return hangye;
    }

    public String getAddress() {
        return address;
    }

    public String getDec() {
        return dec;
    }
}
