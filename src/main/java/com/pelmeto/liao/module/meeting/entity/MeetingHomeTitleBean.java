/*
 * Title row data with a left and a right text-and-color pair plus a refresh flag; the two
 * constructors fill different subsets.
 */
package com.pelmeto.liao.module.meeting.entity;

public class MeetingHomeTitleBean {
    /**
     * Sets both pairs; refresh stays false.
     */
    public MeetingHomeTitleBean(String leftTitle, String leftColor, String rightTitle, String rightColor) {
        this.leftTitle = leftTitle;
        this.leftColor = leftColor;
        this.rightTitle = rightTitle;
        this.rightColor = rightColor;
    }

    /**
     * Sets only the left pair and the refresh flag; rightTitle and rightColor stay null, so
     * callers must handle a missing right side.
     */
    public MeetingHomeTitleBean(String leftTitle, String leftColor, boolean refreshable) {
        this.leftTitle = leftTitle;
        this.leftColor = leftColor;
        this.refresh = refreshable;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * Declared after the accessors that use it, which Java allows for fields.
     */
    private boolean refresh;//是否支持刷新

    private String leftTitle;
    private String leftColor;
    private String rightTitle;
    private String rightColor;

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
