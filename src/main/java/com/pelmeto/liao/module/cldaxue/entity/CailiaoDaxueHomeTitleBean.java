/*
 * Carries left and right title strings, each with a color string, and a refresh flag. The two
 * constructors fill different subsets. The four-argument one sets both sides and leaves refresh
 * false. The three-argument one sets only the left side and refresh, leaving rightTitle and
 * rightColor null.
 */
package com.pelmeto.liao.module.cldaxue.entity;

public class CailiaoDaxueHomeTitleBean {
    private String leftTitle;
    /**
     * Stored exactly as given; no parsing or format check of the color string happens in this
     * class.
     */
    private String leftColor;
    private String rightTitle;
    private String rightColor;
    private boolean refresh;
    public CailiaoDaxueHomeTitleBean(String leftTitle, String leftColor, String rightTitle, String rightColor) {
        this.leftTitle = leftTitle;
        this.leftColor = leftColor;
        this.rightTitle = rightTitle;
        this.rightColor = rightColor;
    }

    /**
     * For example, passing a title, a color and true yields refresh true with rightTitle and
     * rightColor null, so readers of the right side must handle null.
     */
    public CailiaoDaxueHomeTitleBean(String leftTitle, String leftColor, boolean refresh) {
        this.leftTitle = leftTitle;
        this.leftColor = leftColor;
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getLeftColor() {
        return leftColor;
    }

    public void setLeftColor(String leftColor) {
        this.leftColor = leftColor;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public String getRightColor() {
        return rightColor;
    }

    public void setRightColor(String rightColor) {
        this.rightColor = rightColor;
    }
}
