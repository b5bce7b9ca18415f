/*
 * A title and content pair with getters only.
 */
package com.pelmeto.liao.module.mine.entity;

/**
 * One member grade rule: a title and its text.
 */
public class VipRuleBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
