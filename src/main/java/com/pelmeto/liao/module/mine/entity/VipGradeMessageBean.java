/*
 * Getters only; the lists stay null unless the object is filled with them.
 */
package com.pelmeto.liao.module.mine.entity;

import java.util.ArrayList;

/**
 * The user's member grade page: current grade and points, progress to the next grade, every
 * grade and the grade rules.
 */
public class VipGradeMessageBean {
    private String grade_title;
    /**
     * exp and point are separate values, so a grade's progress and the points balance are kept
     * apart.
     */
    private int exp;
    private int point;
    private String next_grade_remark;
    private int bar_len_total;
    /**
     * Bar fill is bar_len_has out of bar_len_total: 30 of 120 fills a quarter.
     */
    private int bar_len_has;
    private ArrayList<GradeBean> list_grade;
    /**
     * Holds VipRuleBean rules, the rule text that goes with the grades.
     */
    private ArrayList<VipRuleBean> list_remark;

    public String getGrade_title() {
        return grade_title;
    }

    public int getExp() {
        return exp;
    }

    public int getPoint() {
        return point;
    }

    public String getNext_grade_remark() {
        return next_grade_remark;
    }

    public int getBar_len_total() {
        return bar_len_total;
    }

    public int getBar_len_has() {
        return bar_len_has;
    }

    public ArrayList<GradeBean> getList_grade() {
        return list_grade;
    }

    public ArrayList<VipRuleBean> getList_remark() {
        return list_remark;
    }
}
