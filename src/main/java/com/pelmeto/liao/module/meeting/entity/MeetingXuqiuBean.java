/*
 * Groups a title, a list of XChildBean and a single flag; the list is null and the flag false
 * until their setters are called, and no method reads or changes them otherwise.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.util.ArrayList;

public class MeetingXuqiuBean {
    private String title;
    private ArrayList<XChildBean> list;
    private boolean single;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<XChildBean> getList() {
        return list;
    }

    public void setList(ArrayList<XChildBean> list) {
        this.list = list;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }
}
