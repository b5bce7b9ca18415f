/*
 * Generic envelope for a server response: status and msg, paging counts, popup settings and
 * payload slots. The five slots files, ds, items, category and obj all share the one type
 * parameter T, so a single result uses the same type for each; a raw org.json JSONObject sits
 * beside them. Fields are protected, giving subclasses direct access, and every member is a plain
 * accessor.
 */
package com.pelmeto.liao.module.meeting.entity;

import org.json.JSONObject;

public class MeetingBaseResult<T> {
    protected DialogPop pop;

    public DialogPop getPop() {
        return pop;
    }

    public void setPop(DialogPop pop) {
        this.pop = pop;
    }

    /**
     * pop_vip and vip_pop_place are separate ints from the DialogPop in pop; nothing here derives
     * one from another.
     */
    protected int pop_vip;
    protected String share_reduction;

    public String getShare_reduction() {
        return share_reduction;
    }

    public void setShare_reduction(String share_reduction) {
        this.share_reduction = share_reduction;
    }

    public int getPop_vip() {
        return pop_vip;
    }

    public void setPop_vip(int pop_vip) {
        this.pop_vip = pop_vip;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getMax_page() {
        return max_page;
    }

    public void setMax_page(int max_page) {
        this.max_page = max_page;
    }

    /**
     * pagesize and max_page read 0 until set; total, further down, is a separate count with no
     * link to them.
     */
    protected int pagesize;
    protected int max_page;
    protected String content;
    protected int get_point;
    protected int vip_pop_place;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getGet_point() {
        return get_point;
    }

    public void setGet_point(int get_point) {
        this.get_point = get_point;
    }

    public int getVip_pop_place() {
        return vip_pop_place;
    }

    public void setVip_pop_place(int vip_pop_place) {
        this.vip_pop_place = vip_pop_place;
    }

    protected int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    protected int status;
    protected String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    protected T files;

    public T getFiles() {
        return files;
    }

    public void setFiles(T files) {
        this.files = files;
    }

    protected T ds;

    public T getDs() {
        return ds;
    }

    public void setDs(T ds) {
        this.ds = ds;
    }

    protected T items;

    public T getItems() {
        return items;
    }

    public void setItems(T items) {
        this.items = items;
    }

    protected T category;

    public T getCategory() {
        return category;
    }

    public void setCategory(T category) {
        this.category = category;
    }

    /**
     * Written with the fully qualified name although JSONObject is imported; it is independent of
     * the T slots, and nothing here fills it from them.
     */
    protected org.json.JSONObject jsonObject;

    public org.json.JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    protected T obj;

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

}
