/*
 * Read-only holder of one demand row: ids, company data, a ready-made time string and two
 * counters, with getters only.
 */
package com.pelmeto.liao.module.home.entity;

/**
 * One purchase demand of the list.
 */
public class DemandBean {
    private int id;
    private String company_logo;
    private String company_name;
    /**
     * add_time_str is already text, so this class does no date parsing or formatting.
     */
    private String add_time_str;
    private String zhaiyao;
    private String hangye;
    private int jie_count;//how many took it on
    /**
     * click is an int counter with no bounds kept here.
     */
    private int click;

    public int getId() {
        return id;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getAdd_time_str() {
        return add_time_str;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public String getHangye() {
        return hangye;
    }

    public int getJie_count() {
        return jie_count;
    }

    public int getClick() {
        return click;
    }
}
