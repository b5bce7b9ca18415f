/*
 * Serializable data holder for one meeting listing entry: identity, title, image, time, location,
 * summary, counters, category, prices and several display flags and colors, each behind a plain
 * getter and setter. No method derives one field from another. The only members beyond plain
 * access are getActrulImg_url, which returns the same img_url field as getImg_url, and toString,
 * which prints only part of the state.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * Without an explicit serialVersionUID the JVM derives one from the class shape, so adding or
 * removing fields makes earlier serialized instances fail to deserialize.
 */
public class InvestmentMeeting implements Serializable {
    private int id;
    private String title;
    private String img_url;
    /**
     * bm_status is a String, while i_bm_status below is a separate int; nothing here keeps the two
     * in step.
     */
    private String bm_status;
    /**
     * time and update_time are kept as Strings, so no date parsing or ordering happens here.
     */
    private String time;
    private String location;
    private String zhaiyao;
    private int click;
    private String update_time;
    private int sort_id;
    /**
     * is_red, is_top, is_sys, hasPay and has_tickets are ints, not booleans, so callers compare
     * against numbers and an unset value reads 0.
     */
    private int is_red;
    private int category_id;
    private String category_name;
    private String is_my;
    private String link_url;
    /**
     * canhui_price and canhui_price_str are independent Strings; setting one leaves the other
     * unchanged.
     */
    private String canhui_price;
    private int live_type;
    private int i_bm_status;
    private int is_top;
    private String remark;
    private int status;
    private int has_tickets;
    private String canhui_price_str;  //参会券面值
    private int is_sys;
    private String template_color;//模版颜色
    private int hasPay;
    private int right_btn_type;//右边状态框
    private String left_text;//左边状态框 文案
    private String left_text_color;  //左边状态框颜色
    private int questionaire_reduction;

    public int getQuestionaire_reduction() {
        return questionaire_reduction;
    }

    public void setQuestionaire_reduction(int questionaire_reduction) {
        this.questionaire_reduction = questionaire_reduction;
    }

    public String getLeft_text_color() {
        return left_text_color;
    }

    public void setLeft_text_color(String left_text_color) {
        this.left_text_color = left_text_color;
    }

    public String getLeft_text() {
        return left_text;
    }

    public void setLeft_text(String left_text) {
        this.left_text = left_text;
    }

    public int getRight_btn_type() {
        return right_btn_type;
    }

    public void setRight_btn_type(int right_btn_type) {
        this.right_btn_type = right_btn_type;
    }

    public int getHasPay() {
        return hasPay;
    }

    public void setHasPay(int hasPay) {
        this.hasPay = hasPay;
    }

    public int getIs_sys() {
        return is_sys;
    }

    public void setIs_sys(int is_sys) {
        this.is_sys = is_sys;
    }

    public String getCanhui_price_str() {
        return canhui_price_str;
    }

    public void setCanhui_price_str(String canhui_price_str) {
        this.canhui_price_str = canhui_price_str;
    }

    public int getHas_tickets() {
        return has_tickets;
    }

    public void setHas_tickets(int has_tickets) {
        this.has_tickets = has_tickets;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getI_bm_status() {
        return i_bm_status;
    }

    public void setI_bm_status(int i_bm_status) {
        this.i_bm_status = i_bm_status;
    }

    public int getLive_type() {
        return live_type;
    }

    public void setLive_type(int live_type) {
        this.live_type = live_type;
    }

    public String getCanhui_price() {
        return canhui_price;
    }

    public void setCanhui_price(String canhui_price) {
        this.canhui_price = canhui_price;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    /**
     * Returns the stored path unchanged, with no host prefix added, unlike the image getters of
     * PosterBean and InvestorDetail.
     */
    public String getImg_url() {
        return img_url;
    }

    /**
     * Reads the same field as getImg_url, also without any prefixing.
     */
    public String getActrulImg_url() {
        return img_url;
    }

    public void setBm_status(String bm_status) {
        this.bm_status = bm_status;
    }

    public String getBm_status() {
        return bm_status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setZhaiyao(String zhaiyao) {
        this.zhaiyao = zhaiyao;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public int getClick() {
        return click;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setSort_id(int sort_id) {
        this.sort_id = sort_id;
    }

    public int getSort_id() {
        return sort_id;
    }

    public void setIs_red(int is_red) {
        this.is_red = is_red;
    }

    public int getIs_red() {
        return is_red;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getIs_my() {
        return is_my;
    }

    public void setIs_my(String is_my) {
        this.is_my = is_my;
    }

    public String getTemplate_color() {
        return template_color;
    }

    public void setTemplate_color(String template_color) {
        this.template_color = template_color;
    }

    @Override
    public String toString() {
        // Covers id through category_name only; fields declared after category_name, from is_my
        // onward, are left out of the output.
        return "InvestmentMeeting [id=" + id + ", title=" + title
                + ", img_url=" + img_url + ", bm_status=" + bm_status
                + ", time=" + time + ", location=" + location + ", zhaiyao="
                + zhaiyao + ", click=" + click + ", update_time="
                + update_time + ", sort_id=" + sort_id + ", is_red=" + is_red
                + ", category_id=" + category_id + ", category_name="
                + category_name + "]";
    }

}
