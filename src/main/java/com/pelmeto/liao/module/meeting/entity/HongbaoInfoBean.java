/*
 * Carries an int amount and a long pop_time, both 0 until set, with plain accessors and no logic.
 */
package com.pelmeto.liao.module.meeting.entity;

public class HongbaoInfoBean {

    private int amount;
    private long pop_time;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getPop_time() {
        return pop_time;
    }

    public void setPop_time(long pop_time) {
        this.pop_time = pop_time;
    }
}
