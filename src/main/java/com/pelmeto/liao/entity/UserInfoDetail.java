/*
 * Carries one user's detailed profile as independent String fields: company link, audit outcome,
 * contact data, card images and activity counters. Each setter and getter stores and returns the
 * reference unchanged, with no validation, conversion or link between fields. The class has only
 * the implicit no-argument constructor, so an instance starts with every field null and is filled
 * one setter at a time. toString then renders all of the fields.
 */
package com.pelmeto.liao.entity;

/**
 * 用户详细信息实体
 *
 */
public class UserInfoDetail {
    /**
     * Field names keep snake_case and are exposed through matching getX/setX pairs, so any code
     * that binds by property name depends on these exact spellings; renaming a field or accessor
     * changes the property it maps to.
     */
    private String user_code;
    private String address_detail;
    private String user_id;//用户ID
    /**
     * Nothing here ties this to company_relate_status, so the two are set independently and may
     * disagree.
     */
    private String check_reason;//驳回原因
    private String company_relate_status;//关联状态：1 待认证 2 已认证 3 未通过
    private String photo;
    private String user_nick;
    private String c_company_name;
    private String user_login_name;
    private String user_name;
    private String company_position;
    /**
     * Counters such as this one, conversation_counts, comment_num and product_counts are text, not
     * numbers, so callers must parse them and cope with null or empty values.
     */
    private String invent_num;
    private String conversation_counts;
    private String emails;
    private String sex;
    private String comment_num;
    private String user_type;
    /**
     * good_comment and good_comments are two separate fields with their own accessors; setting one
     * leaves the other untouched.
     */
    private String good_comment;
    private String good_comments;
    /**
     * business_card_positive and business_card_osite are independent values; either may be null
     * while the other is set.
     */
    private String business_card_positive;
    private String is_recommend;
    private String company_name;
    private String user_phone;
    private String business_card_osite;
    /**
     * Held as a String as well, so no currency or decimal handling happens here.
     */
    private String cost;
    private String product_counts;
    /**
     * company_id, company_name and c_company_name are separate fields; setting the id does not
     * fill in either name.
     */
    private String company_id;//所属公司ID
    private String contact_address;//联系人地址

    /**
     * Setters only assign the reference, so passing null clears the field and the next getter call
     * returns null.
     */
    public void setContact_address(String contact_address) {
        this.contact_address = contact_address;
    }

    public String getContact_address() {
        return contact_address;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Returned exactly as stored, with no trimming or defaulting, so an empty string and null stay
     * distinguishable to the caller.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setCheck_reason(String check_reason) {
        this.check_reason = check_reason;
    }

    public String getCheck_reason() {
        return check_reason;
    }

    public void setCompany_relate_status(String company_relate_status) {
        this.company_relate_status = company_relate_status;
    }

    public String getCompany_relate_status() {
        return company_relate_status;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto() {
        return photo;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setC_company_name(String c_company_name) {
        this.c_company_name = c_company_name;
    }

    public String getC_company_name() {
        return c_company_name;
    }

    public void setUser_login_name(String user_login_name) {
        this.user_login_name = user_login_name;
    }

    public String getUser_login_name() {
        return user_login_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setCompany_position(String company_position) {
        this.company_position = company_position;
    }

    public String getCompany_position() {
        return company_position;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setInvent_num(String invent_num) {
        this.invent_num = invent_num;
    }

    public String getInvent_num() {
        return invent_num;
    }

    public void setConversation_counts(String conversation_counts) {
        this.conversation_counts = conversation_counts;
    }

    public String getConversation_counts() {
        return conversation_counts;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public String getEmails() {
        return emails;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setGood_comment(String good_comment) {
        this.good_comment = good_comment;
    }

    public String getGood_comment() {
        return good_comment;
    }

    public void setGood_comments(String good_comments) {
        this.good_comments = good_comments;
    }

    public String getGood_comments() {
        return good_comments;
    }

    public void setBusiness_card_positive(String business_card_positive) {
        this.business_card_positive = business_card_positive;
    }

    public String getBusiness_card_positive() {
        return business_card_positive;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setBusiness_card_osite(String business_card_osite) {
        this.business_card_osite = business_card_osite;
    }

    public String getBusiness_card_osite() {
        return business_card_osite;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCost() {
        return cost;
    }

    public void setProduct_counts(String product_counts) {
        this.product_counts = product_counts;
    }

    public String getProduct_counts() {
        return product_counts;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    /**
     * Starts with contact_address rather than following declaration order, then prints every other
     * field once; a null field appears as the text null because string concatenation converts it.
     */
    @Override
    public String toString() {
        return "UserInfoDetail [contact_address=" + contact_address
                + ", user_id=" + user_id + ", check_reason=" + check_reason
                + ", company_relate_status=" + company_relate_status
                + ", photo=" + photo + ", user_nick=" + user_nick
                + ", c_company_name=" + c_company_name + ", user_login_name="
                + user_login_name + ", user_name=" + user_name
                + ", company_position=" + company_position
                + ", address_detail=" + address_detail + ", user_code="
                + user_code + ", invent_num=" + invent_num
                + ", conversation_counts=" + conversation_counts + ", emails="
                + emails + ", sex=" + sex + ", comment_num=" + comment_num
                + ", user_type=" + user_type + ", good_comment=" + good_comment
                + ", good_comments=" + good_comments
                + ", business_card_positive=" + business_card_positive
                + ", is_recommend=" + is_recommend + ", company_name="
                + company_name + ", user_phone=" + user_phone
                + ", business_card_osite=" + business_card_osite + ", cost="
                + cost + ", product_counts=" + product_counts + ", company_id="
                + company_id + "]";
    }


}
