/*
 * Immutable section header of three Strings. All values come from the only constructor and none
 * can change afterwards.
 */
package com.pelmeto.liao.module.home.entity;

/**
 * A section title with its subtitle and link text.
 */
public class HomeTitleBean {
    private String title;
    private String msg;
    private String remark;//text of the link on the right

    /**
     * Any argument may be null; nothing is checked or defaulted.
     */
    public HomeTitleBean(String title, String msg, String remark) {
        this.title = title;
        this.msg = msg;
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getRemark() {
        return remark;
    }
}
