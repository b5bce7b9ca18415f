/*
 * Getters only, so each flag holds whatever the object was filled with; an int never set reads 0,
 * not bound.
 */
package com.pelmeto.liao.module.mine.entity;

/**
 * Which social accounts are bound to the user: 1 for bound, 0 for not.
 */
public class AuthBindBean {
    private int qq;
    private int weixin;
    private int sina;

    public int getQq() {
        return qq;
    }

    public int getWeixin() {
        return weixin;
    }

    public int getSina() {
        return sina;
    }
}
