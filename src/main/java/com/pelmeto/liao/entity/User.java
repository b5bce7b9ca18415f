/*
 * Holds a contact's profile as plain mutable text fields on top of BasePerson. Each field is read
 * and written through a matching getter and setter with no checks, so every field stays null until
 * it is set. The class is Serializable with a fixed version id. It offers string codes for the
 * type field and a toString that prints the fields declared here.
 */
package com.pelmeto.liao.entity;

import com.talvalia.entity.BasePerson;

import java.io.Serializable;

/**
 * 联系人实体
 *
 */
public class User extends BasePerson implements Serializable {
    /**
     * Fixed at 1L so serialized instances stay readable after compatible changes such as adding a
     * field; changing this number makes previously written objects fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String nickName;// 昵称
    private String wechat;// 微信
    private String user_name;// 姓名
    private String company;// 公司
    private String office;// 职位
    private String business_card1;//名片正面地址
    private String business_card2;//名片反面地址
    private String addr_detial;//详细地址
    private String is_live;//是否已开通直播功能
    private String pwdFromServer;//从服取下来的密码
    private String type;//判别是普通会员还是业务合伙人
    /**
     * Kept as a String like the other values here, so any arithmetic needs the caller to parse it
     * and to handle a null or non-numeric value.
     */
    private String caibiCount;//采币数量
    private String col_id;//名片ID

    public String getCol_id() {
        return col_id;
    }

    public void setCol_id(String col_id) {
        this.col_id = col_id;
    }


    public String getCaibiCount() {
        return caibiCount;
    }

    public void setCaibiCount(String caibiCount) {
        this.caibiCount = caibiCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    // 用户类型取值
    public static final String typeNormal = "1";
    /**
     * These codes are Strings, so matching them against getType() needs equals rather than ==; the
     * set has no code 3.
     */
    public static final String typeServer = "2";
    public static final String typeSheJiShi = "4";
    public static final String typeGongChengShi = "5";
    public static final String typeCaiGou = "6";

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getBusiness_card1() {
        return business_card1;
    }

    public void setBusiness_card1(String business_card1) {
        this.business_card1 = business_card1;
    }

    public String getBusiness_card2() {
        return business_card2;
    }

    public void setBusiness_card2(String business_card2) {
        this.business_card2 = business_card2;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getPwdFromServer() {
        return pwdFromServer;
    }

    public void setPwdFromServer(String pwdFromServer) {
        this.pwdFromServer = pwdFromServer;
    }

    public String getAddr_detial() {
        return addr_detial;
    }

    public void setAddr_detial(String addr_detial) {
        this.addr_detial = addr_detial;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    /**
     * Lists only the fields declared in this class, in declaration order; it does not call
     * super.toString(), so nothing held by BasePerson appears in the output.
     */
    @Override
    public String toString() {
        return "User [nickName=" + nickName + ", wechat=" + wechat
                + ", user_name=" + user_name + ", company=" + company
                + ", office=" + office + ", business_card1=" + business_card1
                + ", business_card2=" + business_card2 + ", addr_detial="
                + addr_detial + ", is_live=" + is_live + ", pwdFromServer="
                + pwdFromServer + ", type=" + type + ", caibiCount="
                + caibiCount + ", col_id=" + col_id + "]";
    }

}
