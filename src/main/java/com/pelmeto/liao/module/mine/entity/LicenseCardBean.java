/*
 * Holds four String fields with a company's licence details, each with a plain getter and setter.
 * Nothing is checked or derived, and every field stays null until its setter runs.
 */
package com.pelmeto.liao.module.mine.entity;

public class LicenseCardBean {

    // company_name 公司名称  register_code 营业执照  address 地址  hangye 行业
    private String company_name;
    private String register_code;
    private String address;
    /**
     * hangye is free text in this class, and no list of allowed values is enforced.
     */
    private String hangye;

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getRegister_code() {
        return register_code;
    }

    public void setRegister_code(String register_code) {
        this.register_code = register_code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHangye() {
        return hangye;
    }

    public void setHangye(String hangye) {
        this.hangye = hangye;
    }
}
