/*
 * Serializable, read-only delivery address with no setters. OderParams takes it unchanged as the
 * order's receiver.
 */
package com.pelmeto.liao.module.home.entity;

import java.io.Serializable;

/**
 * A delivery address of the user.
 */
public class MineLocationBean implements Serializable {
    private int id;
    private String accept_name;
    private String mobile;
    /**
     * address is one String, unlike FapiaoBean's split province, city and district fields.
     */
    private String address;
    private int is_default;//1 = default address

    public int getId() {
        return id;
    }

    public String getAccept_name() {
        return accept_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public int getIs_default() {
        return is_default;
    }
}
