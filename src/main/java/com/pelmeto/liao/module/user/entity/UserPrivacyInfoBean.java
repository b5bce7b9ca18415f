/*
 * One row of the privacy settings. type and title stay fixed, and only status has a setter, so a
 * toggle changes just this object.
 */
package com.pelmeto.liao.module.user.entity;

/**
 * One profile field and whether it is public.
 */
public class UserPrivacyInfoBean {
    private int type;
    private String title;
    private int status;//1 = public

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
