/*
 * Getters only.
 */
package com.pelmeto.liao.module.mine.entity;

/**
 * A member, or an applicant, of the user's company. is_admin 1 marks the administrator.
 */
public class YuangongBean {
    /**
     * The id used when acting on this member or applicant.
     */
    private int id;
    private String avatar;
    private String real_name;
    private String mobile;
    private String company_name;
    private String zhiwei;
    /**
     * 1 marks the administrator; any other value means an ordinary member.
     */
    private int is_admin;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public int getIs_admin() {
        return is_admin;
    }
}
