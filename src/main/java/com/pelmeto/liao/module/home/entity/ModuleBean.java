/*
 * Grid entry built locally. The drawable resource id and title are fixed at construction, the
 * content text is optional, and the unread count is the only value that can change later.
 */
package com.pelmeto.liao.module.home.entity;

/**
 * A module entry of a grid: icon, title, optional text and unread count.
 */
public class ModuleBean {
    private int drawableRes;
    private String title;
    private String content;
    private int messageCount;

    /**
     * Leaves content null and messageCount 0.
     */
    public ModuleBean(int drawableRes, String title) {
        this.drawableRes = drawableRes;
        this.title = title;
    }

    public ModuleBean(int drawableRes, String title, String content) {
        this.drawableRes = drawableRes;
        this.title = title;
        this.content = content;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getMessageCount() {
        return messageCount;
    }

    /**
     * No lower bound is kept, so a negative count is stored as given.
     */
    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }
}
