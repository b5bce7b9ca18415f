/*
 * Read-only holder of one phone string, null until filled.
 */
package com.pelmeto.liao.module.clg.entity;

/**
 * The service phone number that the get_tel request returns.
 */
public class KefuBean {
    private String tel;

    public String getTel() {
        return tel;
    }
}
