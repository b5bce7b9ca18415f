/*
 * Holds the parsed result of the get_cancel_status call in MineApi: two integer status codes, a
 * remark string, a list of Privilege entries and a nested ZhuxiaoResult, each read and written
 * through plain getters and setters that do no checking.
 */
package com.pelmeto.liao.module.mine.entity;

import java.util.ArrayList;

public class ZhuxiaoStatusBean {

    private int page_status;
    private int cancel_status;
    private String cancel_remark;
    /**
     * Stays null until it is set or filled from a response, and the getter hands back this same
     * list, so a caller that edits the list changes the bean.
     */
    private ArrayList<Privilege> privilege_list;
    private ZhuxiaoResult pop_obj;

    public int getPage_status() {
        return page_status;
    }

    public void setPage_status(int page_status) {
        this.page_status = page_status;
    }

    public int getCancel_status() {
        return cancel_status;
    }

    public void setCancel_status(int cancel_status) {
        this.cancel_status = cancel_status;
    }

    public String getCancel_remark() {
        return cancel_remark;
    }

    public void setCancel_remark(String cancel_remark) {
        this.cancel_remark = cancel_remark;
    }

    public ArrayList<Privilege> getPrivilege_list() {
        return privilege_list;
    }

    public void setPrivilege_list(ArrayList<Privilege> privilege_list) {
        this.privilege_list = privilege_list;
    }

    public ZhuxiaoResult getPop_obj() {
        return pop_obj;
    }

    public void setPop_obj(ZhuxiaoResult pop_obj) {
        this.pop_obj = pop_obj;
    }

}
