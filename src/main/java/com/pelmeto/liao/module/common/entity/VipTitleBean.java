/*
 * Holds just one title string, with a getter and no setter.
 */
package com.pelmeto.liao.module.common.entity;

/**
 * Title line of the VIP pop-up.
 */
public class VipTitleBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
