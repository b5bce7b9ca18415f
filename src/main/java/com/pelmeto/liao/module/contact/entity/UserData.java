/*
 * Holds a set of int counters for VIP, group, product, friend and activity totals, each with a
 * plain getter and setter and a default of 0. Unlike the group beans, it does not implement
 * Serializable.
 */
package com.pelmeto.liao.module.contact.entity;

public class UserData {

    public int getVip_count() {
        return vip_count;
    }

    public void setVip_count(int vip_count) {
        this.vip_count = vip_count;
    }

    private int vip_count;

    public int getGroup_add_today() {
        return group_add_today;
    }

    public void setGroup_add_today(int group_add_today) {
        this.group_add_today = group_add_today;
    }

    /**
     * group_add_today and group_add_total are set separately; nothing ensures today's count stays
     * within the total.
     */
    private int group_add_today;

    public int getGroup_add_total() {
        return group_add_total;
    }

    public void setGroup_add_total(int group_add_total) {
        this.group_add_total = group_add_total;
    }

    private int group_add_total;

    public int getNew_product_count() {
        return new_product_count;
    }

    public void setNew_product_count(int new_product_count) {
        this.new_product_count = new_product_count;
    }

    private int new_product_count;


    public int getVip_today() {
        return vip_today;
    }

    public void setVip_today(int vip_today) {
        this.vip_today = vip_today;
    }

    /**
     * Stored apart from vip_count with no link between them, so whoever fills the bean must set
     * both.
     */
    private int vip_today;


    public int getCount_today() {
        return count_today;
    }

    public void setCount_today(int count_today) {
        this.count_today = count_today;
    }

    private int count_today;

    public int getCount_active() {
        return count_active;
    }

    public void setCount_active(int count_active) {
        this.count_active = count_active;
    }

    private int count_active;

    public int getCount_mobile_friends() {
        return count_mobile_friends;
    }

    public void setCount_mobile_friends(int count_mobile_friends) {
        this.count_mobile_friends = count_mobile_friends;
    }

    /**
     * count_mobile_friends and count_friends_vip are independent; no check keeps the VIP friend
     * count within the friend count.
     */
    private int count_mobile_friends;

    public int getCount_friends_vip() {
        return count_friends_vip;
    }

    public void setCount_friends_vip(int count_friends_vip) {
        this.count_friends_vip = count_friends_vip;
    }

    private int count_friends_vip;
}
