/*
 * Holds one int, can_filter, which reads 0 until its setter is called.
 */
package com.pelmeto.liao.module.mine.entity;

public class QuanxianBean {
    private int can_filter;

    public int getCan_filter() {
        return can_filter;
    }

    public void setCan_filter(int can_filter) {
        this.can_filter = can_filter;
    }
}
