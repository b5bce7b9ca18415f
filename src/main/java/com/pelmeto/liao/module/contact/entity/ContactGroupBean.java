/*
 * Carries one group as shown in a list: id, title, image, remark, owner name and id, member and
 * click counts, join status, tip text, and several int flags. Every member is a plain getter or
 * setter with no validation, so ints default to 0 and strings to null until set. All fields are
 * String or int, which lets Java serialization write the whole object.
 */
package com.pelmeto.liao.module.contact.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes it, and earlier serialized copies then fail to read back.
 */
public class ContactGroupBean implements Serializable {
    private String id;
    private String title;
    private String img_url;
    private String remark;
    private String user_name;
    private int member_count;
    private int click;
    private int join_status;

    /**
     * An int, unlike the String id above, so callers must not assume both identifiers share a
     * type.
     */
    private int user_id;

    public String getHangye() {
        return hangye;
    }

    public void setHangye(String hangye) {
        this.hangye = hangye;
    }

    private String hangye;
    public String getTips_user_name() {
        return tips_user_name;
    }

    public void setTips_user_name(String tips_user_name) {
        this.tips_user_name = tips_user_name;
    }

    /**
     * tips_user_name, tips_content and tips_time are set separately; nothing here keeps the three
     * in step, and tips_time stays unparsed text.
     */
    private String tips_user_name;

    public String getTips_content() {
        return tips_content;
    }

    public void setTips_content(String tips_content) {
        this.tips_content = tips_content;
    }

    private String tips_content;

    public String getTips_time() {
        return tips_time;
    }

    public void setTips_time(String tips_time) {
        this.tips_time = tips_time;
    }

    private String tips_time;
    public int getNeed_improve_info() {
        return need_improve_info;
    }

    public void setNeed_improve_info(int need_improve_info) {
        this.need_improve_info = need_improve_info;
    }

    private int need_improve_info;

    public String getNeed_improve_info_str() {
        return need_improve_info_str;
    }

    public void setNeed_improve_info_str(String need_improve_info_str) {
        this.need_improve_info_str = need_improve_info_str;
    }

    /**
     * Set independently of need_improve_info; nothing here keeps the int and this string
     * consistent.
     */
    private String need_improve_info_str;


    /** 是否热门 0:否 1:是 */
    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    /**
     * setIs_hot stores any int, so the 0/1 range in the getter's comment is kept only by whoever
     * fills the bean.
     */
    private int is_hot;

    /** 是否需要vip 0:否 1:是 */
    public int getNeedVip() {
        return needVip;
    }

    public void setNeedVip(int needVip) {
        this.needVip = needVip;
    }

    /**
     * As with is_hot, setNeedVip does not check the 0/1 meaning.
     */
    private int needVip;

    public int getPop_vip() {
        return pop_vip;
    }

    public void setPop_vip(int pop_vip) {
        this.pop_vip = pop_vip;
    }

    private int pop_vip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public int getJoin_status() {
        return join_status;
    }

    public void setJoin_status(int join_status) {
        this.join_status = join_status;
    }
}
