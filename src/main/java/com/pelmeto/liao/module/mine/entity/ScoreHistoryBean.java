/*
 * Getters only.
 */
package com.pelmeto.liao.module.mine.entity;

/**
 * One points change: its reason, time, and value (positive earned, otherwise spent).
 */
public class ScoreHistoryBean {
    private String remark;
    private String add_time_show;
    /**
     * Signed, so one field covers both directions: 10 earned, -10 spent.
     */
    private int value;

    public String getRemark() {
        return remark;
    }

    public String getAdd_time_show() {
        return add_time_show;
    }

    public int getValue() {
        return value;
    }
}
