/*
 * Read-only holder of the sign-up result reply. Every field is exposed through a getter and
 * nothing is computed here, so parsing start_time and end_time into dates is left to whoever reads
 * them.
 */
package com.pelmeto.liao.module.meeting.entity;

import com.pelmeto.liao.module.common.entity.SortItem;

import java.util.ArrayList;

/**
 * Data of the get_user_baoming_info reply for the sign-up result screen.
 * page_type 0 is a meeting published by a user, other values a system meeting; sign_in_status
 * 1 means checked in. start_time and end_time are "yyyy-MM-dd HH:mm:ss" texts.
 */
public class SignDetailBean {
    /**
     * time is a separate string from start_time and end_time; nothing here keeps the three
     * consistent.
     */
    private String title;
    private String time;
    private String start_time;
    private String end_time;
    private String location;
    private String canhui_price_str;
    private String share_text;
    private String expire_time_str;
    private String tips_text;
    private String result_text;
    /**
     * Both ints read 0 when no value is filled in, which means a meeting published by a user and
     * not checked in.
     */
    private int page_type;
    private int sign_in_status;
    private String sign_qrcode;
    private String site_plan;
    /**
     * fields holds SortItem entries and is null unless filled, so it must be checked before
     * iterating.
     */
    private ArrayList<SortItem> fields;
    /**
     * has_questionaire and has_tickects are int flags, not booleans, and default to 0.
     */
    private int has_questionaire;
    /**
     * questionaire_reduction is a plain int with no range check.
     */
    private int questionaire_reduction;
    private int has_tickects;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getLocation() {
        return location;
    }

    public String getCanhui_price_str() {
        return canhui_price_str;
    }

    public String getShare_text() {
        return share_text;
    }

    public String getExpire_time_str() {
        return expire_time_str;
    }

    public String getTips_text() {
        return tips_text;
    }

    public String getResult_text() {
        return result_text;
    }

    public int getPage_type() {
        return page_type;
    }

    public int getSign_in_status() {
        return sign_in_status;
    }

    public String getSign_qrcode() {
        return sign_qrcode;
    }

    public String getSite_plan() {
        return site_plan;
    }

    public ArrayList<SortItem> getFields() {
        return fields;
    }

    public int getHas_questionaire() {
        return has_questionaire;
    }

    public int getQuestionaire_reduction() {
        return questionaire_reduction;
    }

    public int getHas_tickects() {
        return has_tickects;
    }
}
