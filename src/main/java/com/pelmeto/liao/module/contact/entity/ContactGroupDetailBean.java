/*
 * Carries the full detail of one group: identity and text fields, many int settings and role
 * flags, activity counters, a notice with its time, qrcode and chatroom strings, paging values,
 * and a list of OptionBean fields. Every method is a plain getter or setter with no checks, so
 * ints read 0 and references read null until set. getImg_url and getRealImg_url both return
 * img_url unchanged. Serializing an instance also requires each OptionBean in fields to be
 * serializable, because ArrayList serializes its elements. Like ContactGroupBean it declares no
 * serialVersionUID, so changing the field set breaks older serialized copies.
 */
package com.pelmeto.liao.module.contact.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 详情页
 */
public class ContactGroupDetailBean implements Serializable {
    private String id;
    private int type;
    private String title;
    /**
     * is_owner and is_admin are separate ints; nothing here makes one imply the other.
     */
    private int is_owner;
    private String hangye;
    private String img_url;
    private String remark;
    /**
     * check_type through sort_type are int codes stored as given; their allowed values are not
     * defined in this class.
     */
    private int check_type;
    private int mobile_safe_type;
    private int card_switch_type;
    private int sort_type;
    private int member_count;
    private int click;
    private int news_count;
    private int is_admin;
    private int join_status;
    private String company_tags;
    private String notice;
    /**
     * Kept as text, not as a time value, so any formatting or comparison is left to whoever reads
     * the bean.
     */
    private String notice_time;
    private String qrcode;
    private String chatroom;
    /**
     * fields_str and fields hold the field data in two forms that are set separately; updating one
     * leaves the other as it was.
     */
    private String fields_str;
    private int need_join;
    /**
     * Null until setFields is called. setFields keeps the caller's list itself and getFields hands
     * back that same list, so edits made through either side change this bean.
     */
    private ArrayList<OptionBean> fields;
    private int pop_vip;
    private int has_share;

    /**
     * pagesize and max_page are taken as given and both default to 0, so code that divides by
     * pagesize or loops up to max_page must handle a bean where they were never set.
     */
    private int pagesize;
    private int max_page;

    private int need_share_to_join;

    public int getToday_active_count() {
        return today_active_count;
    }

    public void setToday_active_count(int today_active_count) {
        this.today_active_count = today_active_count;
    }

    /**
     * today_active_count and the today, week and month add counts are independent ints; no check
     * keeps today within week or week within month.
     */
    private int today_active_count;

    public int getMonth_add_count() {
        return month_add_count;
    }

    public void setMonth_add_count(int month_add_count) {
        this.month_add_count = month_add_count;
    }

    private int month_add_count;

    public int getWeek_add_count() {
        return week_add_count;
    }

    public void setWeek_add_count(int week_add_count) {
        this.week_add_count = week_add_count;
    }

    private int week_add_count;

    public int getToday_add_count() {
        return today_add_count;
    }

    public void setToday_add_count(int today_add_count) {
        this.today_add_count = today_add_count;
    }

    private int today_add_count;

    public int getDemand_count() {
        return demand_count;
    }

    public void setDemand_count(int demand_count) {
        this.demand_count = demand_count;
    }

    private int demand_count;

    public int getNeed_improve_for_supply() {
        return need_improve_for_supply;
    }

    public void setNeed_improve_for_supply(int need_improve_for_supply) {
        this.need_improve_for_supply = need_improve_for_supply;
    }

    /**
     * An int flag stored between the demand and supply counts; it is not derived from either
     * count.
     */
    private int need_improve_for_supply;

    public int getSupply_count() {
        return supply_count;
    }

    public void setSupply_count(int supply_count) {
        this.supply_count = supply_count;
    }

    private int supply_count;

    public int getShare_to_audit() {
        return share_to_audit;
    }

    public void setShare_to_audit(int share_to_audit) {
        this.share_to_audit = share_to_audit;
    }

    /**
     * share_to_audit, need_share_to_join and has_share are independent ints; none is computed from
     * another here.
     */
    private int share_to_audit;

    public int getNeed_share_to_join() {
        return need_share_to_join;
    }

    public void setNeed_share_to_join(int need_share_to_join) {
        this.need_share_to_join = need_share_to_join;
    }

    public int getMax_page() {
        return max_page;
    }

    public void setMax_page(int max_page) {
        this.max_page = max_page;
    }

    public int getPop_vip() {
        return pop_vip;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }


    public void setPop_vip(int pop_vip) {
        this.pop_vip = pop_vip;
    }

    public int getHas_share() {
        return has_share;
    }

    public void setHas_share(int has_share) {
        this.has_share = has_share;
    }

    public String getCompany_tags() {
        return company_tags;
    }

    public void setCompany_tags(String company_tags) {
        this.company_tags = company_tags;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(String notice_time) {
        this.notice_time = notice_time;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getChatroom() {
        return chatroom;
    }

    public void setChatroom(String chatroom) {
        this.chatroom = chatroom;
    }

    public String getFields_str() {
        return fields_str;
    }

    public void setFields_str(String fields_str) {
        this.fields_str = fields_str;
    }

    public int getNeed_join() {
        return need_join;
    }

    public void setNeed_join(int need_join) {
        this.need_join = need_join;
    }

    public ArrayList<OptionBean> getFields() {
        return fields;
    }

    public void setFields(ArrayList<OptionBean> fields) {
        this.fields = fields;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(int is_owner) {
        this.is_owner = is_owner;
    }

    public String getHangye() {
        return hangye;
    }

    public void setHangye(String hangye) {
        this.hangye = hangye;
    }

    public String getImg_url() {

        return img_url;
    }

    /**
     * Returns exactly what getImg_url returns; because callers may use either getter, changing
     * what one returns means deciding what the other should return too.
     */
    public String getRealImg_url(){
        return img_url;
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

    public int getCheck_type() {
        return check_type;
    }

    public void setCheck_type(int check_type) {
        this.check_type = check_type;
    }

    public int getMobile_safe_type() {
        return mobile_safe_type;
    }

    public void setMobile_safe_type(int mobile_safe_type) {
        this.mobile_safe_type = mobile_safe_type;
    }

    public int getCard_switch_type() {
        return card_switch_type;
    }

    public void setCard_switch_type(int card_switch_type) {
        this.card_switch_type = card_switch_type;
    }

    public int getSort_type() {
        return sort_type;
    }

    public void setSort_type(int sort_type) {
        this.sort_type = sort_type;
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

    public int getNews_count() {
        return news_count;
    }

    public void setNews_count(int news_count) {
        this.news_count = news_count;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public int getJoin_status() {
        return join_status;
    }

    public void setJoin_status(int join_status) {
        this.join_status = join_status;
    }
}
