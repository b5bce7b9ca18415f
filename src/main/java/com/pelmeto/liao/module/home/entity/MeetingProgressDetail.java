/*
 * Holds a list of MeetingProgressBean entries and a content_url string; the getter returns the
 * list itself, so changes to it show up in this object.
 */
package com.pelmeto.liao.module.home.entity;

import java.util.ArrayList;

public class MeetingProgressDetail {
    private ArrayList<MeetingProgressBean> list;
    private String content_url;

    public ArrayList<MeetingProgressBean> getList() {
        return list;
    }

    public void setList(ArrayList<MeetingProgressBean> list) {
        this.list = list;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }
}
