/*
 * Serializable data holder for an investor profile: name, image, user and company, position,
 * location, interests, stage, per-deal amount, contact, counters, certification, cases and
 * background. Apart from getImg_url, which turns a relative image path into a full URL, every
 * member is a plain getter or setter.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the fields, and any field change
 * breaks reading data serialized earlier.
 */
public class InvestorDetail implements Serializable {
    private String title;    //投资人名称
    private String img_url;  //投资人图片
    private String user_id;
    private String qiye;  //企业名称
    private String zhiwei;  //投资人职称

    private String shiqu;  //投资的城市
    private String province;  //投资省份
    private String guanzhu_tags;  //投资关注

    private String touzijieduan; //投资进行的阶段

    private String danbiketou;  //每单可投资
    private String email;  //邮箱
    /**
     * id is an int while user_id is a separate String; nothing here ties them together.
     */
    private int id;   //投资人id

    private String ComGuanzhu;   //企业关注
    private String ManGuanzhu;  //团队关注

    /**
     * fans and zan_num are Strings, so numeric use needs parsing by the caller.
     */
    private String fans;  //粉丝数目
    private String zan_num;  //点赞数目
    /**
     * renzheng is an int that reads 0 until set.
     */
    private int renzheng;
    private String touzianli;//投资案例
    private String chuangyejingli;//创业经历
    public int getRenzheng() {
        return renzheng;
    }

    public void setRenzheng(int renzheng) {
        this.renzheng = renzheng;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public String getZan_num() {
        return zan_num;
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

    public String getImg_url() {
        // A value starting with "http" (which also matches "https") is returned as is; anything
        // else, e.g. "/upload/a.jpg", gets the fixed host prepended. The field itself is not
        // changed, and a null img_url throws NullPointerException here.
        if (img_url.startsWith("http")) {
            return img_url;
        } else {
            return "http://www.media-host.example" + img_url;
        }
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public void setShiqu(String shiqu) {
        this.shiqu = shiqu;
    }

    public String getShiqu() {
        return shiqu;
    }

    public void setQiye(String qiye) {
        this.qiye = qiye;
    }

    public String getQiye() {
        return qiye;
    }

    public void setZhiwei(String zhiwei) {
        this.zhiwei = zhiwei;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public void setGuanzhu_tags(String guanzhu_tags) {
        this.guanzhu_tags = guanzhu_tags;
    }

    public String getGuanzhu_tags() {
        return guanzhu_tags;
    }

    public void setTouzijieduan(String touzijieduan) {
        this.touzijieduan = touzijieduan;
    }

    public String getTouzijieduan() {
        return touzijieduan;
    }

    public void setDanbiketou(String danbiketou) {
        this.danbiketou = danbiketou;
    }

    public String getDanbiketou() {
        return danbiketou;
    }

    public void setManGuanzhu(String manGuanzhu) {
        // The field names start with a capital letter, so the setter assigns without "this." and
        // the parameter's lowercase name keeps the two distinct.
        ManGuanzhu = manGuanzhu;
    }

    public String getManGuanzhu() {
        return ManGuanzhu;
    }

    public void setComGuanzhu(String comGuanzhu) {
        ComGuanzhu = comGuanzhu;
    }

    public String getComGuanzhu() {
        return ComGuanzhu;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getFans() {
        return fans;
    }

    public String getTouzianli() {
        return touzianli;
    }

    public void setTouzianli(String touzianli) {
        this.touzianli = touzianli;
    }

    public String getChuangyejingli() {
        return chuangyejingli;
    }

    public void setChuangyejingli(String chuangyejingli) {
        this.chuangyejingli = chuangyejingli;
    }
}
