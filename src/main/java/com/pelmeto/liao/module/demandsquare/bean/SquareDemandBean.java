/*
 * Carries one entry of a demand list as a mutable, Serializable holder: private fields with
 * matching getters and setters and no logic, checks or derived values. Next to the demand's own
 * fields it keeps listType, ifShowSendDemandBtn and a BannerBean in the same object. Ints start at
 * 0, the boolean at false and object fields at null until a setter runs.
 */
package com.pelmeto.liao.module.demandsquare.bean;

import cn.bramemex.mvp.rx.entity.BannerBean;

import java.io.Serializable;

public class SquareDemandBean implements Serializable{
    /**
     * 列表类型
     */
    private int  listType;
    /**
     * Plain int; the same name and type appear in SquareDemandDetailBean and as the demand_id form
     * field in SquareDemandApi's delete and detail calls.
     */
    private int demand_id;
    /**
     * Only the string form is kept here, while SquareDemandDetailBean also stores the int leibie
     * and hangye beside their _str forms.
     */
    private String leibie_str;
    private String demand_title;
    private String hangye_str;
    private String yingyong;//应用
    private String demand_desc;
    /**
     * Kept as a ready-made string, not a date type; nothing in this class parses or formats it.
     */
    private String add_time_str;
    /**
     * click and access_num are separate ints, and nothing in this class links one to the other.
     */
    private int click;
    private int access_num;
    /**
     * Stored as an int with no range check, so any number passed to the setter is kept as given.
     */
    private int is_daifa;//是否为代发
    private int handle_status;//处理状态
    private String company_name;//公司名称
    private String company_logo;
    private boolean ifShowSendDemandBtn;//是否显示发需求按钮
    /**
     * Java serialisation of this bean also writes this field, so a non-null BannerBean must itself
     * be serialisable or writing the object fails.
     */
    private BannerBean banner;


    public boolean isIfShowSendDemandBtn() {
        return ifShowSendDemandBtn;
    }

    public void setIfShowSendDemandBtn(boolean ifShowSendDemandBtn) {
        this.ifShowSendDemandBtn = ifShowSendDemandBtn;
    }

    public BannerBean getBanner() {
        return banner;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public int getDemand_id() {
        return demand_id;
    }

    public void setDemand_id(int demand_id) {
        this.demand_id = demand_id;
    }

    public String getLeibie_str() {
        return leibie_str;
    }

    public void setLeibie_str(String leibie_str) {
        this.leibie_str = leibie_str;
    }

    public String getDemand_title() {
        return demand_title;
    }

    public void setDemand_title(String demand_title) {
        this.demand_title = demand_title;
    }

    public String getHangye_str() {
        return hangye_str;
    }

    public void setHangye_str(String hangye_str) {
        this.hangye_str = hangye_str;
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

    public String getAdd_time_str() {
        return add_time_str;
    }

    public void setAdd_time_str(String add_time_str) {
        this.add_time_str = add_time_str;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public int getAccess_num() {
        return access_num;
    }

    public void setAccess_num(int access_num) {
        this.access_num = access_num;
    }

    public int getHandle_status() {
        return handle_status;
    }

    public void setHandle_status(int handle_status) {
        this.handle_status = handle_status;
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

    public int getIs_daifa() {
        return is_daifa;
    }

    public void setIs_daifa(int is_daifa) {
        this.is_daifa = is_daifa;
    }
}
