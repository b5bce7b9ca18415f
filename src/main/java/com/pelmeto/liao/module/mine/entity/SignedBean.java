/*
 * Holds two ints, get_point and point, each read and written through a plain getter and setter,
 * and each 0 until set.
 */
package com.pelmeto.liao.module.mine.entity;

public class SignedBean {
    private int get_point;
    private int point;

    public int getGet_point() {
        return get_point;
    }

    public void setGet_point(int get_point) {
        this.get_point = get_point;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
