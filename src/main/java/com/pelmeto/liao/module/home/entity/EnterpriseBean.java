/*
 * Plain data holder for a company record: an ID, name, main picture, several int-coded type and
 * status flags, and review details, each reached only through its getter and setter. It implements
 * Serializable, and every field is an int or a String, so a whole instance goes through Java
 * serialization with no extra code.
 */
package com.pelmeto.liao.module.home.entity;

import java.io.Serializable;

public class EnterpriseBean implements Serializable {
    /**
     * Numeric key of the company; it is 0 until set, since ints default to 0.
     */
    private int company_id;
    private String company_name;
    private String main_pic;
    /**
     * Kept as a raw int with no constants or range checks here; ruzhu_type_str and
     * ruzhu_type_image below carry its text and image separately.
     */
    private int ruzhu_type;
    private String company_type;
    /**
     * is_recommend and is_renzheng are ints, not booleans, so any int passed to the setter is
     * stored unchanged and nothing here maps it to true or false.
     */
    private int is_recommend;
    private int is_renzheng;

    private int check_result;//审核结果
    private String renzheng_img;//认证图片
    private int create_user_id;//user_id
    private String ruzhu_type_str;//入驻类型文案
    private String ruzhu_type_image;//入驻类型图片

    public String getRenzheng_img() {
        return renzheng_img;
    }

    public void setRenzheng_img(String renzheng_img) {
        this.renzheng_img = renzheng_img;
    }

    public String getRuzhu_type_image() {
        return ruzhu_type_image;
    }

    public void setRuzhu_type_image(String ruzhu_type_image) {
        this.ruzhu_type_image = ruzhu_type_image;
    }

    public String getRuzhu_type_str() {
        return ruzhu_type_str;
    }

    public void setRuzhu_type_str(String ruzhu_type_str) {
        this.ruzhu_type_str = ruzhu_type_str;
    }

    public int getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(int create_user_id) {
        this.create_user_id = create_user_id;
    }

    public int getCheck_result() {
        return check_result;
    }

    public void setCheck_result(int check_result) {
        this.check_result = check_result;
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

    @Override
    public String toString() {
        // Prints only the first seven fields; check_result, renzheng_img, create_user_id,
        // ruzhu_type_str and ruzhu_type_image are left out, so logged strings will not show them.
        return "EnterpriseBean{" +
                "company_id=" + company_id +
                ", company_name='" + company_name + '\'' +
                ", main_pic='" + main_pic + '\'' +
                ", ruzhu_type=" + ruzhu_type +
                ", company_type='" + company_type + '\'' +
                ", is_recommend=" + is_recommend +
                ", is_renzheng=" + is_renzheng +
                '}';
    }
}
