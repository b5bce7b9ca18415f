/*
 * Holds the single link_url String; its getter returns it unchanged.
 */
package com.pelmeto.liao.module.edit.entity;

/**
 * Reply of the getPCUrl request: the web address where the entry can be edited on a computer.
 */
public class PCInfoBean {
    private String link_url;

    public String getLink_url() {
        return link_url;
    }
}
