/*
 * Read-only holder of one link string, with a getter and no setter.
 */
package com.pelmeto.liao.module.meeting.entity;

/**
 * Data of the GetShareLink reply: the address that a shared meeting opens.
 */
public class MeetingDetailShareBean {
    private String link_url;

    public String getLink_url() {
        return link_url;
    }
}
