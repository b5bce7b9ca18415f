/*
 * Holds four Strings with getters only: the two ids name the user and the group, while name and
 * title are the texts a row shows.
 */
package com.pelmeto.liao.module.contact.entity;

/**
 * One join record of the contact home page: user name joined group title.
 */
public class GroupJiluBean {
    private String user_id;
    private String name;
    private String group_id;
    private String title;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getTitle() {
        return title;
    }
}
