/*
 * Holds one comment read-only; user_id is an int, unlike the String ids of the contact beans, so
 * checking it against a String id needs a conversion first. add_time_str is ready text with no
 * date parsing here.
 */
package com.pelmeto.liao.module.goodmaterials.entity;

/**
 * One comment on a poll entry; title names what it was written on, and user_id lets its author
 * delete it.
 */
public class Comment {
    private int id;
    private int user_id;
    private String real_name;
    private String avatar;
    private String content;
    private String title;
    private String add_time_str;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getAdd_time_str() {
        return add_time_str;
    }
}
