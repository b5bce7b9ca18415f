/*
 * Fields are exposed through getters alone, and nothing here creates list_privilege, so it stays
 * null unless the object is filled with one.
 */
package com.pelmeto.liao.module.mine.entity;

import com.pelmeto.liao.module.common.entity.QuanyiBean;

import java.util.ArrayList;

/**
 * One member grade: its card image, title, remark and the privileges it brings.
 */
public class GradeBean {
    private int grade;
    private String title;
    private String card_img;
    private String remark;
    /**
     * One QuanyiBean for each privilege this grade brings.
     */
    private ArrayList<QuanyiBean> list_privilege;

    public int getGrade() {
        return grade;
    }

    public String getTitle() {
        return title;
    }

    public String getCard_img() {
        return card_img;
    }

    public String getRemark() {
        return remark;
    }

    public ArrayList<QuanyiBean> getList_privilege() {
        return list_privilege;
    }
}
