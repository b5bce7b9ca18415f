/*
 * A title and content pair with getters only.
 */
package com.pelmeto.liao.module.mine.entity;

/**
 * The pop-up of the account cancellation status: a title and its text.
 */
public class ZhuxiaoResult {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
