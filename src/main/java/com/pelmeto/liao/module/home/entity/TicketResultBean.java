/*
 * Serializable, read-only record of one bought ticket: the ids of the ticket and its activity,
 * event details, quantity, two amounts, the order number, a mobile number, a QR code address and a
 * check status.
 */
package com.pelmeto.liao.module.home.entity;

import java.io.Serializable;

/**
 * One ticket the user bought.
 */
public class TicketResultBean implements Serializable {
    private int id;
    private int activity_id;
    private String activity_title;
    private String title;
    private String time;
    private String location;
    private String img_url;
    private int quantity;
    /**
     * amount and payable_amount are separate Strings that nothing here relates. A difference must
     * be parsed from both, so "100" and "80" give 20.
     */
    private String amount;
    private String payable_amount;
    private String order_no;
    private String mobile;
    private String qrcode_url;
    /**
     * check_status is an int with no fixed values kept here.
     */
    private int check_status;

    public int getId() {
        return id;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getLocation() {
        return location;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayable_amount() {
        return payable_amount;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public int getCheck_status() {
        return check_status;
    }
}
