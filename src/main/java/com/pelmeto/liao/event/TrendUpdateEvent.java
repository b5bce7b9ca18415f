/*
 * A mutable event holding one count, which is 0 until setNumber runs.
 */
package com.pelmeto.liao.event;

/**
 * 动态数量变化：number 为新的动态总数
 */
public class TrendUpdateEvent {
    private int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
