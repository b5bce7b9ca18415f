/*
 * Holds two int flags with getters only; absent values read 0, which counts as a refusal under the
 * class's rule for success.
 */
package com.pelmeto.liao.module.contact.entity;

/**
 * Reply of the add-friend request: success 0 means the add was refused, and is_vip tells which
 * dialog the screen offers then.
 */
public class AddStatusBean {
    private int success;
    private int is_vip;

    public int getSuccess() {
        return success;
    }

    public int getIs_vip() {
        return is_vip;
    }
}
