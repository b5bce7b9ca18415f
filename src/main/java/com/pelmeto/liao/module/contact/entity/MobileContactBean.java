/*
 * Holds a name and a mobile number, set once in the constructor; with no getters, only
 * reflection-based code such as a JSON writer reads them.
 */
package com.pelmeto.liao.module.contact.entity;

/**
 * One address-book entry, uploaded as JSON by the add-from-contacts screen.
 */
public class MobileContactBean {
    private String name;
    private String mobile;

    public MobileContactBean(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }
}
