/*
 * Holds another user's profile read-only, except for switch_status, which also has a setter.
 */
package com.pelmeto.liao.module.contact.entity;

/**
 * Another user's home page as the member detail request returns it; switch_status is the friend
 * state that picks the bottom buttons.
 */
public class ContactMemberDetailBean {
    /**
     * The id is a String here, unlike the int ids of several other beans, so compare it with
     * equals and not with ==.
     */
    private String id;
    private String avatar;
    private String real_name;
    private String mobile;
    private String zhiwei;
    private String company_name;
    private String email;
    private String user_vip_img;
    private String renzheng_img;
    private int switch_status;
    /**
     * switch_type is read-only and is kept beside switch_status, and nothing in this class
     * combines the two.
     */
    private int switch_type;

    public String getId() {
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

    public String getZhiwei() {
        return zhiwei;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getEmail() {
        return email;
    }

    public String getUser_vip_img() {
        return user_vip_img;
    }

    public String getRenzheng_img() {
        return renzheng_img;
    }

    public int getSwitch_status() {
        return switch_status;
    }

    /**
     * The only setter: a caller can change the friend state on this same object, and later calls
     * to getSwitch_status return the new value.
     */
    public void setSwitch_status(int switch_status) {
        this.switch_status = switch_status;
    }

    public int getSwitch_type() {
        return switch_type;
    }
}
