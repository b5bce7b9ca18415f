/*
 * Read-only holder of one telephone string, returned unchanged by its getter.
 */
package com.pelmeto.liao.module.meeting.entity;

/**
 * Data of the get_tel reply: the service telephone shown on the sign-up screen.
 */
public class MeetingTelBean {
    private String tel;

    public String getTel() {
        return tel;
    }
}
