/*
 * Title and remark can only be written and content only read, so the text itself must come from
 * outside this class.
 */
package com.pelmeto.liao.module.clg.entity;

/**
 * An introduction or tip text (content) with the title and remark its block shows.
 */
public class TipBean {
    private String title;
    private String remark;
    private String content;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getContent() {
        return content;
    }
}
