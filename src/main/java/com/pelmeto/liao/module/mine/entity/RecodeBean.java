/*
 * The only constructor takes layoutType, so a placeholder row keeps every other field null or 0.
 */
package com.pelmeto.liao.module.mine.entity;

/**
 * A visitor record. layoutType picks the row layout; the screen adds placeholder rows built with
 * a layoutType of 1, 2 or 3.
 */
public class RecodeBean {
    /**
     * No setter, so the value given at construction is what the row reports for its whole life.
     */
    private int layoutType;
    /**
     * An int, so a placeholder row reads 0 here.
     */
    private int user_id;
    private String avatar;
    private String real_name;
    private String remark;
    private String add_time_str;
    private String company_name;
    private String content;

    public RecodeBean(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getRemark() {
        return remark;
    }

    public String getAdd_time_str() {
        return add_time_str;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getContent() {
        return content;
    }
}
