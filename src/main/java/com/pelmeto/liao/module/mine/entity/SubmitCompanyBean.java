/*
 * Collects one int id and thirteen String fields for a company submission in one object, with a
 * plain getter and setter for each field. Nothing is checked, trimmed or derived. Any rule about
 * required or well-formed values has to be applied before the setters are called or after the
 * getters return.
 */
package com.pelmeto.liao.module.mine.entity;

public class SubmitCompanyBean {
    /**
     * company_id is an int, so an id that was never set reads 0, and this class alone cannot tell
     * it apart from an explicit 0.
     */
    private int company_id;
    private String company_name;// 公司名称
    private String business_license;// 营业执照
    private String register_code; // 注册代码
    /**
     * main_pic is held as a plain String, like business_license and business_card_positive. This
     * class does not load or check what any of them refer to.
     */
    private String main_pic;
    private String business_card_positive;// 名片
    private String dec;
    private String product;
    private String company_guimo;// 企业规模
    private String address;
    /**
     * company_tel is a String, so leading zeros and separators are kept exactly as set.
     */
    private String company_tel;
    private String real_name;
    private String zhiwei;
    private String hangye;


    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getBusiness_license() {
        return business_license;
    }

    public void setBusiness_license(String business_license) {
        this.business_license = business_license;
    }

    public String getRegister_code() {
        return register_code;
    }

    public void setRegister_code(String register_code) {
        this.register_code = register_code;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public void setMain_pic(String main_pic) {
        this.main_pic = main_pic;
    }

    public String getBusiness_card_positive() {
        return business_card_positive;
    }

    public void setBusiness_card_positive(String business_card_positive) {
        this.business_card_positive = business_card_positive;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getCompany_guimo() {
        return company_guimo;
    }

    public void setCompany_guimo(String company_guimo) {
        this.company_guimo = company_guimo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany_tel() {
        return company_tel;
    }

    public void setCompany_tel(String company_tel) {
        this.company_tel = company_tel;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public void setZhiwei(String zhiwei) {
        this.zhiwei = zhiwei;
    }

    public String getHangye() {
        return hangye;
    }

    public void setHangye(String hangye) {
        this.hangye = hangye;
    }

}
