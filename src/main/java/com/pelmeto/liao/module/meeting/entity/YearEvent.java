/*
 * Immutable carrier of one year value, taken as given with no range check.
 */
package com.pelmeto.liao.module.meeting.entity;

/**
 * Posted on RxBus when the calendar screen changes year; each month page reloads for it.
 */
public class YearEvent {
    private int year;

    public YearEvent(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }
}
