/*
 * The constructor fixes type, title and icon; checked starts false and is the only state that
 * changes.
 */
package com.pelmeto.liao.module.mine.entity;

/**
 * A payment method offered on the VIP screens: PayUtil type, label and icon. Type -1 marks the
 * header row. setChecked returns the bean, so a pre-selected method can be built in one line.
 */
public class PayTypeBean {
    private int type;
    private String title;
    private int drawableRes;
    private boolean checked;

    /**
     * drawableRes is an Android drawable resource id shown as the icon.
     */
    public PayTypeBean(int type, String title, int drawableRes) {
        this.type = type;
        this.title = title;
        this.drawableRes = drawableRes;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * E.g. new PayTypeBean(t, s, d).setChecked(true) builds and selects a method in one
     * expression; setChecked(false) also returns the same bean.
     */
    public PayTypeBean setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }
}
