/*
 * Four read-only strings with no checks of their own, so the rule that an empty weixin hides its
 * row is applied by the screen that reads getWeixin.
 */
package com.pelmeto.liao.module.meeting.entity;

/**
 * Data of the GetTips reply: a tip text and the contact lines shown under a form.
 * An empty weixin hides the weixin row.
 */
public class TipsBean {
    private String info;
    private String tel;
    private String email;
    private String weixin;

    public String getInfo() {
        return info;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getWeixin() {
        return weixin;
    }
}
