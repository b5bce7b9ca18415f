/*
 * Holds two int values, is_pop and prize_id, which default to 0, and a title, which stays null
 * until set. No method checks the values or combines them.
 */
package com.pelmeto.liao.module.mine.entity;

public class OrderShareBean {

    /**
     * is_pop : 0
     * prize_id : 0
     * title :
     */

    private int is_pop;
    private int prize_id;
    private String title;

    public int getIs_pop() {
        return is_pop;
    }

    public void setIs_pop(int is_pop) {
        this.is_pop = is_pop;
    }

    public int getPrize_id() {
        return prize_id;
    }

    public void setPrize_id(int prize_id) {
        this.prize_id = prize_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
