/*
 * Sorts through compareTo, which asks the private sortKey of both rows for a key converted by
 * CharacterParser.getSelling. Server fields are read-only apart from a few setters, and checked
 * exists only on the client. Each row may carry join_log_list, a list of JoinLog lines whose link
 * targets are BannerBean objects.
 */
package com.pelmeto.liao.module.contact.entity;

import cn.bramemex.mvp.rx.entity.BannerBean;

import com.pelmeto.liao.utils.CharacterParser;

import java.util.ArrayList;

/**
 * One person in the contact lists: a group member, a friend, a friend request or an address-book
 * match. id is the member (or user) id, user_id the user behind a group member; switch_status is
 * the friend state and checked the local selection. Lists sort by the pinyin of the name a row is
 * filed under (local_name for address-book matches, else name), the order of the letter headers.
 */
public class GroupMemberBean implements Comparable<GroupMemberBean> {
    private String id;
    private String user_id;
    private String member_id;
    private String group_id;
    private String group_title;
    private String name;
    private String local_name;
    private String img_url;
    private String avatar;
    private String mobile;
    private String company;
    private String company_name;
    private String zhiwei;
    private String hangye;
    private String content;
    private String remark;
    private String renzheng_img;
    private String user_vip_img;
    private int status;
    private int switch_status;
    private int is_owner;
    private int is_admin;
    private int pop_vip;
    private int show_mobile;
    private int info_protect_type;
    private int view_authority;
    private int common_friends_count;
    /**
     * Left null unless the source fills it; no empty list is created here, so check for null
     * before iterating.
     */
    private ArrayList<JoinLog> join_log_list;
    /**
     * A local selection flag: false on a new object, and changed only through setChecked.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getMember_id() {
        return member_id;
    }

    /**
     * member_id, switch_status, is_admin, info_protect_type and view_authority are the server
     * fields that have setters, so a screen can record a change on the row it already holds.
     */
    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_title() {
        return group_title;
    }

    public String getName() {
        return name;
    }

    public String getLocal_name() {
        return local_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCompany() {
        return company;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public String getHangye() {
        return hangye;
    }

    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }

    public String getRenzheng_img() {
        return renzheng_img;
    }

    public String getUser_vip_img() {
        return user_vip_img;
    }

    public int getStatus() {
        return status;
    }

    public int getSwitch_status() {
        return switch_status;
    }

    public void setSwitch_status(int switch_status) {
        this.switch_status = switch_status;
    }

    public int getIs_owner() {
        return is_owner;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public int getPop_vip() {
        return pop_vip;
    }

    public int getShow_mobile() {
        return show_mobile;
    }

    public int getInfo_protect_type() {
        return info_protect_type;
    }

    public void setInfo_protect_type(int info_protect_type) {
        this.info_protect_type = info_protect_type;
    }

    public int getView_authority() {
        return view_authority;
    }

    public void setView_authority(int view_authority) {
        this.view_authority = view_authority;
    }

    public int getCommon_friends_count() {
        return common_friends_count;
    }

    public ArrayList<JoinLog> getJoin_log_list() {
        return join_log_list;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int compareTo(GroupMemberBean other) {
        // Compares the two keys with plain String.compareTo, so equal keys give 0 even though
        // equals stays identity-based, and a null other throws NullPointerException.
        return sortKey().compareTo(other.sortKey());
    }

    private String sortKey() {
        // An empty local_name falls back to name just as a null one does: local_name "" with name
        // "王五" sorts by 王五, while local_name "李四" wins over any name.
        String filedName = local_name != null && !local_name.isEmpty() ? local_name : name;
        // The key is rebuilt on every call and not stored, so sorting n rows converts names about
        // n log n times.
        return CharacterParser.getInstance().getSelling(filedName);
    }

    /**
     * One line of a member's join log: three texts and the page its link opens.
     */
    public static class JoinLog {
        private String text1;
        private String text2;
        private String text3;
        /**
         * The line's link target as a BannerBean, the same type the splash ad uses; it stays null
         * if the source leaves it out.
         */
        private BannerBean jumpDic;

        public String getText1() {
            return text1;
        }

        public String getText2() {
            return text2;
        }

        public String getText3() {
            return text3;
        }

        public BannerBean getJumpDic() {
            return jumpDic;
        }
    }
}
