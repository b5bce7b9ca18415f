/*
 * Holds one page of a reply: ds has this page's rows, and the three ints describe the paging.
 * Nothing checks them, so ds may be null and the ints read 0.
 */
package com.pelmeto.liao.module.contact.entity;

import java.util.ArrayList;

/**
 * One page of a group's member list (ds) with the paging values of the whole list.
 */
public class GroupMemberListBean {
    private ArrayList<GroupMemberBean> ds;
    private int pagesize;
    private int max_page;
    private int total_page;

    public ArrayList<GroupMemberBean> getDs() {
        return ds;
    }

    public int getPagesize() {
        return pagesize;
    }

    public int getMax_page() {
        return max_page;
    }

    public int getTotal_page() {
        return total_page;
    }
}
