/*
 * Holds a check-in summary: an int array of points, three int values and a remark string, named to
 * match the sample in the class comment. Every member stores its value or returns it as given.
 */
package com.pelmeto.liao.module.mine.entity;

public class SignInfo {
    /**
     * point_list : [1,5,10,20,36,70,80,90,91]
     * hasCheckIn : 0
     * ContinuityCount : 0
     * checkInIndex : 0
     * remark :
     */
    private int[] point_list;
    private int hasCheckIn;
    /**
     * This field name starts with a capital letter. setContinuityCount assigns it without "this"
     * because the parameter name differs only in case.
     */
    private int ContinuityCount;
    private int checkInIndex;
    private String remark;

    /**
     * Returns the array itself, so writing to its elements changes this object's point_list.
     */
    public int[] getPoint_list() {
        return point_list;
    }

    public void setPoint_list(int[] point_list) {
        this.point_list = point_list;
    }

    public int getHasCheckIn() {
        return hasCheckIn;
    }

    public void setHasCheckIn(int hasCheckIn) {
        this.hasCheckIn = hasCheckIn;
    }

    public int getContinuityCount() {
        return ContinuityCount;
    }

    public void setContinuityCount(int continuityCount) {
        ContinuityCount = continuityCount;
    }

    public int getCheckInIndex() {
        return checkInIndex;
    }

    public void setCheckInIndex(int checkInIndex) {
        this.checkInIndex = checkInIndex;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
