/*
 * Read-only row of an invitation list: a title, a user name, the time added as text and a status
 * code, with getters only.
 */
package com.pelmeto.liao.module.home.entity;

/**
 * One invited person and the state of the invitation.
 */
public class MeetingProgressBean {
    private String title;
    private String user_name;
    /**
     * add_time is kept as text, unparsed.
     */
    private String add_time;
    private int status;//0 = checked

    public String getTitle() {
        return title;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public int getStatus() {
        return status;
    }
}
