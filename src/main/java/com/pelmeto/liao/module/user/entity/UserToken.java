/*
 * Read-only login result that is Serializable. user_id is a String here although the profile's id
 * is an int, and j_tags has to be split on commas to get single tags.
 */
package com.pelmeto.liao.module.user.entity;

import java.io.Serializable;

/**
 * Result of a login: the session token, the user's id, the push tags (comma separated) and whether
 * the account was just created (is_new_reg 1).
 */
public class UserToken implements Serializable {
    private String token;
    private String user_id;
    private String j_tags;
    private int is_new_reg;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getJ_tags() {
        return j_tags;
    }

    public int getIs_new_reg() {
        return is_new_reg;
    }
}
