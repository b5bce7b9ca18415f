/*
 * Carries one company record as plain fields, with one getter and one setter for each field and no
 * logic, so values are stored and returned as given. It is Serializable, and every field is an int
 * or a String, so a whole record can be written out by standard Java serialization. Int fields
 * read 0 and String fields read null until they are set.
 */
package com.pelmeto.liao.module.mine.entity;

import java.io.Serializable;

public class CompanySelfBean implements Serializable {

    /**
     * The int fields here hold whatever numeric codes the source supplies. Nothing in this class
     * checks their range, so 0 is both the default and a possible real value.
     */
    private int can_manage;
    private int company_id;
    private String company_name;
    private String main_pic;
    private int ruzhu_type;
    /**
     * ruzhu_type and ruzhu_type_str are stored separately and this class never keeps them in step,
     * so setting one leaves the other unchanged.
     */
    private String ruzhu_type_str;
    private int is_recommend;
    private int member_count;
    private String company_type;

    public String getCompany_type() {
        return company_type;
    }

    public void setCompany_type(String company_type) {
        this.company_type = company_type;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public int getIs_renzheng() {
        return is_renzheng;
    }

    public void setIs_renzheng(int is_renzheng) {
        this.is_renzheng = is_renzheng;
    }

    /**
     * This field is declared after its accessors, and so are the similar fields below. Field order
     * in Java has no effect on access, so they behave the same as the fields declared at the top.
     */
    private int is_renzheng;

    public int getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(int create_user_id) {
        this.create_user_id = create_user_id;
    }

    private int create_user_id;

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    private int check_status;

    public String getRuzhu_type_image() {
        return ruzhu_type_image;
    }

    public void setRuzhu_type_image(String ruzhu_type_image) {
        this.ruzhu_type_image = ruzhu_type_image;
    }

    private String ruzhu_type_image;

    public String getRenzheng_img() {
        return renzheng_img;
    }

    public void setRenzheng_img(String renzheng_img) {
        this.renzheng_img = renzheng_img;
    }

    private String renzheng_img;

    public int getCan_manage() {
        return can_manage;
    }

    public void setCan_manage(int can_manage) {
        this.can_manage = can_manage;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public void setMain_pic(String main_pic) {
        this.main_pic = main_pic;
    }

    public int getRuzhu_type() {
        return ruzhu_type;
    }

    public void setRuzhu_type(int ruzhu_type) {
        this.ruzhu_type = ruzhu_type;
    }

    public String getRuzhu_type_str() {
        return ruzhu_type_str;
    }

    public void setRuzhu_type_str(String ruzhu_type_str) {
        this.ruzhu_type_str = ruzhu_type_str;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }
}
