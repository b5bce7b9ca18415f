/*
 * Getters only; ds and pop are null unless the object is filled with them.
 */
package com.pelmeto.liao.module.mine.entity;

import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.meeting.entity.DialogPop;

import java.util.ArrayList;

/**
 * A page of users (today's new or active users, friends): the rows in ds, the total count,
 * the page size, and a pop-up that the screens show when pop.show_status is 1.
 */
public class RegisterUserBean {
    private ArrayList<GroupMemberBean> ds;
    private int total;
    /**
     * With total and pagesize a caller can count pages: total 45 with pagesize 20 spans 3 pages,
     * 45 / 20 rounded up.
     */
    private int pagesize;
    /**
     * Checked through show_status before the pop-up is shown.
     */
    private DialogPop pop;

    public ArrayList<GroupMemberBean> getDs() {
        return ds;
    }

    public int getTotal() {
        return total;
    }

    public int getPagesize() {
        return pagesize;
    }

    public DialogPop getPop() {
        return pop;
    }
}
