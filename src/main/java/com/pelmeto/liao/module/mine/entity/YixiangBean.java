/*
 * Serializable, so it can travel as an Intent or Bundle extra; every field is private with a
 * getter only.
 */
package com.pelmeto.liao.module.mine.entity;

import java.io.Serializable;

/**
 * A lead left by a visitor. The screen adds one with article_id 0 as the "no data" row.
 */
public class YixiangBean implements Serializable {
    /**
     * 0 marks the placeholder row, so real leads must carry a non-zero article_id for code to tell
     * them apart.
     */
    private int article_id;
    private String user_name;
    private String zhiwei;
    private String user_email;
    private String user_tel;
    private String company_name;
    private String content;
    private String add_time_str;

    public int getArticle_id() {
        return article_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time_str() {
        return add_time_str;
    }
}
