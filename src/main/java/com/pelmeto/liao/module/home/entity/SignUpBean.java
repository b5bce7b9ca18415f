/*
 * Serializable record of a meeting sign-up. The ticket and event details are read-only, while the
 * answer's message and status are set by the caller.
 */
package com.pelmeto.liao.module.home.entity;

import java.io.Serializable;

/**
 * The result of signing up for a meeting.
 */
public class SignUpBean implements Serializable {
    private String serial_number;
    private String title;
    private String name;
    private String time;
    private String start_time;
    private String end_time;
    private String location;
    /**
     * canhui_price is text here, unlike the double in MeetingBean, so moving a price between them
     * needs parsing.
     */
    private String canhui_price;
    private String remark;
    private String mMsg;//message of the sign-up answer
    /**
     * mStatus has a setter but no getter, so nothing in this code reads it back.
     */
    private int mStatus;//status of the sign-up answer

    public String getSerial_number() {
        return serial_number;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getLocation() {
        return location;
    }

    public String getCanhui_price() {
        return canhui_price;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Accessor names keep the m prefix, hence getmMsg and setmMsg.
     */
    public String getmMsg() {
        return mMsg;
    }

    public void setmMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }
}
