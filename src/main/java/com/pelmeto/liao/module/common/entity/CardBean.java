/*
 * Holds the name, company, zhiwei, phone and address read from one scanned card; it has no setters
 * or constructor, so its fields stay null unless something fills them by reflection, such as JSON
 * parsing.
 */
package com.pelmeto.liao.module.common.entity;

/**
 * Fields read from a scanned business card (scanNamecard).
 */
public class CardBean {
    private String real_name;
    private String company_name;
    private String zhiwei;
    private String telphone;
    private String address_detail;

    public String getReal_name() {
        return real_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getAddress_detail() {
        return address_detail;
    }
}
