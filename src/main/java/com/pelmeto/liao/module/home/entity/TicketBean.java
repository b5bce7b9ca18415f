/*
 * A server ticket type combined with local purchase state. Id, title, price and buying rules are
 * read-only. voteNum, totalPrice, checked and counter_seconds have setters, so a screen can change
 * them as the user picks tickets.
 */
package com.pelmeto.liao.module.home.entity;

import java.io.Serializable;

/**
 * One ticket type of a meeting; voteNum, totalPrice and checked are the local choice.
 */
public class TicketBean implements Serializable {
    private int id;
    private String title;
    private String detail;
    /**
     * price and totalPrice are both Strings, so any arithmetic between them and voteNum needs
     * parsing. This class never computes totalPrice itself.
     */
    private String price;
    private int ticket_type;
    private int can_buy;
    private int show_counter;
    private int counter_seconds;
    /**
     * min_count is read-only, and nothing here stops voteNum from being set below it or below
     * zero.
     */
    private int min_count;
    private int voteNum;//tickets chosen
    private String totalPrice;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getPrice() {
        return price;
    }

    public int getTicket_type() {
        return ticket_type;
    }

    public int getCan_buy() {
        return can_buy;
    }

    public int getShow_counter() {
        return show_counter;
    }

    public int getCounter_seconds() {
        return counter_seconds;
    }

    /**
     * counter_seconds is the only server field with a setter. A caller can lower it over time, and
     * values below 0 are stored as given.
     */
    public void setCounter_seconds(int counter_seconds) {
        this.counter_seconds = counter_seconds;
    }

    public int getMin_count() {
        return min_count;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
