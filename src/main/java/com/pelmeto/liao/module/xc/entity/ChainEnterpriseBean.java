/*
 * Read-only row of the supply chain list: an int id and two display strings, none of which can
 * change after the object is built.
 */
package com.pelmeto.liao.module.xc.entity;

/**
 * One company of the supply chain list.
 */
public class ChainEnterpriseBean {
    private int id;
    private String company_name;
    private String hangye_category;

    public int getId() {
        return id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getHangye_category() {
        return hangye_category;
    }
}
