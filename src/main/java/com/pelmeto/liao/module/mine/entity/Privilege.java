/*
 * A title and content pair with getters only.
 */
package com.pelmeto.liao.module.mine.entity;

/**
 * One privilege line (title and value) that cancelling the account gives up.
 */
public class Privilege {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
