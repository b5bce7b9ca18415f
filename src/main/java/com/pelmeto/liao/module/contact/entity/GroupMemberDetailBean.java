/*
 * Holds a member card with fixed text fields, the show_mobile and switch_status int flags, and a
 * list of SortItem entries for the group's own items. Being Serializable, the whole card can be
 * put into an Intent as an extra and read back on the next screen.
 */
package com.pelmeto.liao.module.contact.entity;

import com.pelmeto.liao.module.common.entity.SortItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A member card of a group: the fixed items plus the group's own fields, passed on to the edit
 * screen in the Intent.
 */
public class GroupMemberDetailBean implements Serializable {
    /**
     * id and user_id are separate Strings: the card's own id is not the user's id, so pass the
     * right one when looking up the person.
     */
    private String id;
    private String user_id;
    private String img_url;
    private String name;
    private String mobile;
    private String company;
    private String zhiwei;
    private String email;
    private String weixin;
    private String city;
    private String hangye;
    private int show_mobile;
    private int switch_status;
    /**
     * Serializing the card also writes this list, so every SortItem in it must be Serializable or
     * the write fails with NotSerializableException.
     */
    private ArrayList<SortItem> fields;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getImg_url() {
        return img_url;
    }

    /**
     * The avatar address as stored, without the host prefix, for sending back on update.
     */
    public String getRealImg_Url() {
        return img_url;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCompany() {
        return company;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public String getEmail() {
        return email;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getCity() {
        return city;
    }

    public String getHangye() {
        return hangye;
    }

    public int getShow_mobile() {
        return show_mobile;
    }

    public int getSwitch_status() {
        return switch_status;
    }

    public ArrayList<SortItem> getFields() {
        return fields;
    }
}
