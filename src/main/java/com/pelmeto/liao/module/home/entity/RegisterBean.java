/*
 * Holds four int counts, each 0 until its setter runs; the class only stores and returns them,
 * never sums or checks them, so a negative value is kept as given.
 */
package com.pelmeto.liao.module.home.entity;

public class RegisterBean {
    /**
     * Each counter has its own getter and setter, and none is derived from another.
     */
    private int cailiaoren_count;
    private int zhizaoren_count;
    private int cailiaoqiye_count;
    private int zhizaoqiye_count;

    public int getCailiaoren_count() {
        return cailiaoren_count;
    }

    public void setCailiaoren_count(int cailiaoren_count) {
        this.cailiaoren_count = cailiaoren_count;
    }

    public int getZhizaoren_count() {
        return zhizaoren_count;
    }

    public void setZhizaoren_count(int zhizaoren_count) {
        this.zhizaoren_count = zhizaoren_count;
    }

    public int getCailiaoqiye_count() {
        return cailiaoqiye_count;
    }

    public void setCailiaoqiye_count(int cailiaoqiye_count) {
        this.cailiaoqiye_count = cailiaoqiye_count;
    }

    public int getZhizaoqiye_count() {
        return zhizaoqiye_count;
    }

    public void setZhizaoqiye_count(int zhizaoqiye_count) {
        this.zhizaoqiye_count = zhizaoqiye_count;
    }
}
