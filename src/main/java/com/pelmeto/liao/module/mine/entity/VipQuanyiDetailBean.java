/*
 * Getters only; list_grade is null unless the object is filled with it.
 */
package com.pelmeto.liao.module.mine.entity;

import java.util.ArrayList;

/**
 * One member privilege in detail, with the grades that have it.
 */
public class VipQuanyiDetailBean {
    private int id;
    private String title;
    private String img_url;
    private String content;
    private String content2;
    /**
     * Uses the nested Grade type, not GradeBean.
     */
    private ArrayList<Grade> list_grade;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getContent() {
        return content;
    }

    public String getContent2() {
        return content2;
    }

    public ArrayList<Grade> getList_grade() {
        return list_grade;
    }

    /**
     * A grade that has the privilege: its icon and title.
     */
    public static class Grade {
        /**
         * Path or URL of the grade's icon.
         */
        private String icon_img;
        private String title;

        public String getIcon_img() {
            return icon_img;
        }

        public String getTitle() {
            return title;
        }
    }
}
