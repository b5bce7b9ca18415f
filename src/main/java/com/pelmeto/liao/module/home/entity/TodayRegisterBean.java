/*
 * Read-only counter row: an icon resource id, a title and a member count, with no constructor and
 * no setter.
 */
package com.pelmeto.liao.module.home.entity;

/**
 * A count of new members with its icon.
 */
public class TodayRegisterBean {
    private int drawableResId;
    private String title;
    /**
     * memberCount is 0 when unset.
     */
    private int memberCount;

    public int getDrawableResId() {
        return drawableResId;
    }

    public String getTitle() {
        return title;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
