/*
 * Holds the full record of one demand as a mutable, Serializable set of fields with plain getters
 * and setters and no logic. Compared with SquareDemandBean it adds numeric leibie and hangye codes
 * next to their _str labels, plus yujizl, expire_time, location, real_name, zhiwei, mobile, email
 * and desc_pics. SquareDemandApi.getDemandsDetail returns it inside its Response. Ints default to
 * 0 and strings to null until set.
 */
package com.pelmeto.liao.module.demandsquare.bean;

import java.io.Serializable;

public class SquareDemandDetailBean implements Serializable{

    /**
     * The same int id that SquareDemandApi sends as demand_id when it fetches or deletes a demand.
     */
    private int demand_id;
    /**
     * This int code and leibie_str are independent fields; setting one never changes the other.
     */
    private int leibie;// 类别
    private String leibie_str;
    private String demand_title;
    /**
     * As with leibie, the int code and hangye_str are set separately and never kept in step by
     * this class.
     */
    private int hangye;
    private String hangye_str;
    private String yingyong;
    private String demand_desc;
    /**
     * Stored as a String, so no number parsing or range check happens here.
     */
    private String yujizl;
    /**
     * Kept as text; any parsing or comparison of it is left to whoever reads the bean.
     */
    private String expire_time;
    private String location;
    private String company_name;
    private String company_logo;
    private String real_name;
    private String zhiwei;
    /**
     * mobile and email are free text with no format check.
     */
    private String mobile;
    private String email;
    /**
     * A single String, not a list, and this class sets no rule for how several pictures would be
     * packed into it.
     */
    private String desc_pics;

    public String getLeibie_str() {
        return leibie_str;
    }

    public void setLeibie_str(String leibie_str) {
        this.leibie_str = leibie_str;
    }

    public String getHangye_str() {
        return hangye_str;
    }

    public void setHangye_str(String hangye_str) {
        this.hangye_str = hangye_str;
    }

    public int getDemand_id() {
        return demand_id;
    }

    public void setDemand_id(int demand_id) {
        this.demand_id = demand_id;
    }

    public int getLeibie() {
        return leibie;
    }

    public void setLeibie(int leibie) {
        this.leibie = leibie;
    }

    public String getDemand_title() {
        return demand_title;
    }

    public void setDemand_title(String demand_title) {
        this.demand_title = demand_title;
    }

    public int getHangye() {
        return hangye;
    }

    public void setHangye(int hangye) {
        this.hangye = hangye;
    }

    public String getYingyong() {
        return yingyong;
    }

    public void setYingyong(String yingyong) {
        this.yingyong = yingyong;
    }

    public String getDemand_desc() {
        return demand_desc;
    }

    public void setDemand_desc(String demand_desc) {
        this.demand_desc = demand_desc;
    }

    public String getYujizl() {
        return yujizl;
    }

    public void setYujizl(String yujizl) {
        this.yujizl = yujizl;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public void setZhiwei(String zhiwei) {
        this.zhiwei = zhiwei;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDesc_pics() {
        return desc_pics;
    }

    public void setDesc_pics(String desc_pics) {
        this.desc_pics = desc_pics;
    }
}
