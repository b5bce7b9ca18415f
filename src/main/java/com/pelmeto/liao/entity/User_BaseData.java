/*
 * Holds a user's base profile as String fields, each with a plain getter and setter and each null
 * until set, plus two helpers that test status codes. isAuth and isRecommend check the string
 * passed in, not this object's fields, so callers supply the value, for example from
 * getCompany_relate_status(). The class is Serializable but declares no serialVersionUID, so the
 * JVM computes one from the class's shape. Adding, removing or retyping fields changes that value
 * and stops older serialized copies from loading.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * 用户基本信息实体
 *
 */
public class User_BaseData implements Serializable {

    /**
     * Like every field here, this is only stored and returned; nothing clears it when
     * company_relate_status changes.
     */
    private String check_reason;//审核理由
    public String getCheck_reason() {
        return check_reason;
    }

    public void setCheck_reason(String check_reason) {
        this.check_reason = check_reason;
    }

    private String user_id;// 用户ID

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String user_code;// 编号
    private String user_head;// 头像图片路径
    private String bussiness_card_positive;// 名片正面
    private String bussiness_card_osite;// 名片反面
    private String user_nickname;// 昵称
    private String contact_area;// 所在地区
    private String user_tel;// 手机号码
    private String detail_address;// 详细地址
    private String company_name;// 公司名称
    private String user_realname;// 姓名
    private String company_position;// 公司职位
    private String email;// 邮箱
    /**
     * invent_num, conversation_num, product_num and nice_comments are text, so a count or rate
     * must be parsed by the caller, and null or empty text must be handled there.
     */
    private String invent_num;// 发明量
    private String conversation_num;// 对话量
    /**
     * Held as a String, so no rounding or currency handling happens in this class.
     */
    private String metail_cost;// 预约花费
    private String user_sex; // 性别
    private String company_relate_status;//关联状态：1 待认证 2 已认证 3 未通过
    private String is_recommend;//是否推荐
    private String product_num;//产品量
    private String nice_comments;//好评率

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public String getBussiness_card_positive() {
        return bussiness_card_positive;
    }

    public void setBussiness_card_positive(String bussiness_card_positive) {
        this.bussiness_card_positive = bussiness_card_positive;
    }

    public String getBussiness_card_osite() {
        return bussiness_card_osite;
    }

    public void setBussiness_card_osite(String bussiness_card_osite) {
        this.bussiness_card_osite = bussiness_card_osite;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getContact_area() {
        return contact_area;
    }

    public void setContact_area(String contact_area) {
        this.contact_area = contact_area;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public void setUser_tel(String user_tel) {
        this.user_tel = user_tel;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public void setDetail_address(String detail_address) {
        this.detail_address = detail_address;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getUser_realname() {
        return user_realname;
    }

    public void setUser_realname(String user_realname) {
        this.user_realname = user_realname;
    }

    public String getCompany_position() {
        return company_position;
    }

    public void setCompany_position(String company_position) {
        this.company_position = company_position;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getInvent_num() {
        return invent_num;
    }

    public void setInvent_num(String invent_num) {
        this.invent_num = invent_num;
    }

    public String getConversation_num() {
        return conversation_num;
    }

    public void setConversation_num(String conversation_num) {
        this.conversation_num = conversation_num;
    }

    public String getMetail_cost() {
        return metail_cost;
    }

    public void setMetail_cost(String metail_cost) {
        this.metail_cost = metail_cost;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getCompany_relate_status() {
        return company_relate_status;
    }

    public void setCompany_relate_status(String company_relate_status) {
        this.company_relate_status = company_relate_status;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getProduct_num() {
        return product_num;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }

    public String getNice_comments() {
        return nice_comments;
    }

    public void setNice_comments(String nice_comments) {
        this.nice_comments = nice_comments;
    }

    /**
     * Returns true only when the argument equals "2", the certified code given in the field
     * comment; "1", "3" or any other text gives false. The argument must be non-null, because
     * equals is called on it and a null throws NullPointerException.
     */
    public boolean isAuth(String company_relate_status) {
        return company_relate_status.equals("2");
    }

    /**
     * Returns true only for the exact string "1"; "01" or " 1" give false because equals compares
     * characters exactly. As with isAuth, a null argument throws NullPointerException, and this
     * object's is_recommend field is not consulted.
     */
    public boolean isRecommend(String is_recommend) {
        return is_recommend.equals("1");
    }

}
