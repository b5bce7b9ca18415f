/*
 * Holds the signed-in user's profile along with the counters shown on the profile and message
 * screens. Most fields only have getters. The name, phone, company name, zhiwei, name card image,
 * action_type and the marquee list also have setters, so those are the values a screen can change
 * on the object it holds. The setters change only this object and send nothing anywhere.
 * marqueeBeans is transient, so Java serialization, and JSON serializers that honour transient,
 * leave it out.
 */
package com.pelmeto.liao.module.user.entity;

import com.pelmeto.liao.wiget.MarqueeView;
import java.util.ArrayList;

/**
 * The signed-in user's profile (get_user_info) with the counters of the profile and message screens.
 */
public class UserInfoBean {
    /**
     * An int here, while the login result in UserToken carries user_id as a String.
     */
    private int id;
    private String real_name;
    private String avatar;
    private int sex;//0 male, 1 female
    private String mobile;
    private String email;
    private String telphone;
    private String company_name;
    private String zhiwei;
    private String company_tel;
    private String hangye;
    private String product;//main products
    private String province;
    private String city;
    private String district;
    private String address;
    private String address_detail;
    private String business_card_positive;//name card image
    private int action_type;//1 = sales certification
    /**
     * role_type and user_type each come with a text label (role_type_str, user_type_str), so a
     * screen can show the label without a table of codes.
     */
    private int role_type;
    private String role_type_str;
    private int user_type;
    private String user_type_str;
    private int company_relate_status;//2 locks the company fields
    /**
     * Plain text with no link in this class to company_relate_status; it is shown as given.
     */
    private String check_reason;
    private int has_ruzhu;
    private int join_company_apply_count;
    private int is_vip;//1 = VIP
    private String vip_title;
    /**
     * Expiry times are kept as strings and are not parsed or compared here.
     */
    private String vip_expire_time;
    private String user_vip_img;
    private String user_grade_img;
    private int grade;
    /**
     * A second VIP level and expiry, separate from is_vip and vip_expire_time; this class does not
     * relate the two.
     */
    private int cmf_vip_level;
    private String cmf_vip_expire_time;
    private String amount;//balance
    private int point;
    private int exp;
    private String weibo_name;
    private int materials_count;
    /**
     * Totals and their new parts arrive as separate fields (message, fangwen, yixiang). This class
     * does not derive one from the other or check that new stays below total.
     */
    private int message_count;
    private int message_new_count;
    /**
     * One counter for each kind of message list: group notices, group applications, switch
     * applications, @ mentions, comments, forwards and thumbups. Each is read as sent.
     */
    private int group_notice_count;
    private int group_apply_count;
    private int switch_apply_count;
    private int at_message_count;
    private int comment_message_count;
    private int forward_message_count;
    private int thumbup_message_count;
    private int fangwen_count;
    private int fangwen_new_count;
    private int yixiang_count;
    private int yixiang_new_count;
    /**
     * Latest VIP buyers, set by the VIP screen; not part of the stored profile.
     */
    private transient ArrayList<MarqueeView.MarqueeBean> marqueeBeans;

    public int getId() {
        return id;
    }

    public String getReal_name() {
        return real_name;
    }

    /**
     * Changes the name only on this object; a screen has to send it to the server by other code.
     */
    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public void setZhiwei(String zhiwei) {
        this.zhiwei = zhiwei;
    }

    public String getCompany_tel() {
        return company_tel;
    }

    public String getHangye() {
        return hangye;
    }

    public String getProduct() {
        return product;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getBusiness_card_positive() {
        return business_card_positive;
    }

    /**
     * Replaces the image reference on this object only; the file itself is not touched.
     */
    public void setBusiness_card_positive(String business_card_positive) {
        this.business_card_positive = business_card_positive;
    }

    public int getAction_type() {
        return action_type;
    }

    /**
     * Lets a screen mark the profile with a new action_type right away, without fetching the
     * profile again.
     */
    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public int getRole_type() {
        return role_type;
    }

    public String getRole_type_str() {
        return role_type_str;
    }

    public int getUser_type() {
        return user_type;
    }

    public String getUser_type_str() {
        return user_type_str;
    }

    public int getCompany_relate_status() {
        return company_relate_status;
    }

    public String getCheck_reason() {
        return check_reason;
    }

    public int getHas_ruzhu() {
        return has_ruzhu;
    }

    public int getJoin_company_apply_count() {
        return join_company_apply_count;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getVip_title() {
        return vip_title;
    }

    public String getVip_expire_time() {
        return vip_expire_time;
    }

    public String getUser_vip_img() {
        return user_vip_img;
    }

    public String getUser_grade_img() {
        return user_grade_img;
    }

    public int getGrade() {
        return grade;
    }

    public int getCmf_vip_level() {
        return cmf_vip_level;
    }

    public String getCmf_vip_expire_time() {
        return cmf_vip_expire_time;
    }

    public String getAmount() {
        return amount;
    }

    public int getPoint() {
        return point;
    }

    public int getExp() {
        return exp;
    }

    public String getWeibo_name() {
        return weibo_name;
    }

    public int getMaterials_count() {
        return materials_count;
    }

    public int getMessage_count() {
        return message_count;
    }

    public int getMessage_new_count() {
        return message_new_count;
    }

    public int getGroup_notice_count() {
        return group_notice_count;
    }

    public int getGroup_apply_count() {
        return group_apply_count;
    }

    public int getSwitch_apply_count() {
        return switch_apply_count;
    }

    public int getAt_message_count() {
        return at_message_count;
    }

    public int getComment_message_count() {
        return comment_message_count;
    }

    public int getForward_message_count() {
        return forward_message_count;
    }

    public int getThumbup_message_count() {
        return thumbup_message_count;
    }

    public int getFangwen_count() {
        return fangwen_count;
    }

    public int getFangwen_new_count() {
        return fangwen_new_count;
    }

    public int getYixiang_count() {
        return yixiang_count;
    }

    public int getYixiang_new_count() {
        return yixiang_new_count;
    }

    /**
     * null until setMarqueeBeans is called. A profile read back by a serializer that skips
     * transient fields comes without it.
     */
    public ArrayList<MarqueeView.MarqueeBean> getMarqueeBeans() {
        return marqueeBeans;
    }

    public void setMarqueeBeans(ArrayList<MarqueeView.MarqueeBean> marqueeBeans) {
        this.marqueeBeans = marqueeBeans;
    }
}
