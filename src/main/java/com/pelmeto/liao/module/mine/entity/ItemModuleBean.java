/*
 * Describes one row of a list-style menu: an icon resource id, a title held as an int, optional
 * top and bottom margins, optional right-hand text and a flag for a divider line. The constructors
 * fill leading subsets of these fields. Two setters return this, so calls can be chained after
 * construction.
 */
package com.pelmeto.liao.module.mine.entity;

public class ItemModuleBean {
    private int drawableResId;
    private int title;
    private int topMargin;
    private int bottomMargin;
    private String rightText;

    /**
     * Defaults to true, so every row has a line unless setHasLine(false) is called.
     */
    private boolean hasLine = true;

    public ItemModuleBean() {
    }

    /**
     * Both margins stay at 0 here. The longer constructors add topMargin, and then bottomMargin as
     * well.
     */
    public ItemModuleBean(int drawableResId, int title) {
        this.drawableResId = drawableResId;
        this.title = title;
    }

    public ItemModuleBean(int drawableResId, int title, int topMargin) {
        this.drawableResId = drawableResId;
        this.title = title;
        this.topMargin = topMargin;
    }

    public ItemModuleBean(int drawableResId, int title, int topMargin, int bottomMargin) {
        this.drawableResId = drawableResId;
        this.title = title;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }


    /**
     * Returns this so calls can be chained, for example new ItemModuleBean(icon,
     * title).setRightText(text).setHasLine(false).
     */
    public ItemModuleBean setRightText(String rightText) {

        this.rightText = rightText;
        return this;
    }

    public String getRightText() {
        return rightText;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public boolean isHasLine() {
        return hasLine;
    }

    public ItemModuleBean setHasLine(boolean hasLine) {
        this.hasLine = hasLine;
        return this;
    }
}
