/*
 * Read-only pair of strings for one row of the reward record; amount is kept as text, so no number
 * parsing happens here.
 */
package com.pelmeto.liao.module.meeting.entity;

/**
 * One rewarded user in the reward record: the (masked) mobile and the amount earned.
 */
public class Shangjinger {
    private String mobile;
    private String amount;

    public String getMobile() {
        return mobile;
    }

    public String getAmount() {
        return amount;
    }
}
