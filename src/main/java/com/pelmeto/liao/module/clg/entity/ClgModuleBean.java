/*
 * Immutable tile record: the constructor fixes all three values and they are only read back; the
 * drawable is a resource id and viewType selects the cell layout.
 */
package com.pelmeto.liao.module.clg.entity;

/**
 * One entry tile of a module grid: its icon, its label and the view type of its layout.
 */
public class ClgModuleBean {
    private int drawableRes;
    private String title;
    private int viewType;

    public ClgModuleBean(int drawableRes, String title, int viewType) {
        this.drawableRes = drawableRes;
        this.title = title;
        this.viewType = viewType;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }
}
