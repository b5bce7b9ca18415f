/*
 * Read-only gift record whose price is text, not a number; checked has no setter here, so it stays
 * false unless set from outside.
 */
package com.pelmeto.liao.module.common.adapter;

/**
 * One gift of GiftAdapter's grid. checked is the local selection flag.
 */
public class Gift {
    private String img_url;
    private String title;
    private String price;
    private boolean checked;

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public boolean isChecked() {
        return checked;
    }
}
