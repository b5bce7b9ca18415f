/*
 * Immutable pair of a channel type and its title, both fixed by the only constructor.
 */
package com.pelmeto.liao.module.home.entity;

/**
 * One search channel tab: its type and title.
 */
public class ChannelTagBean {
    private int type;
    private String title;

    /**
     * No check is made on title, so null is stored as given.
     */
    public ChannelTagBean(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
