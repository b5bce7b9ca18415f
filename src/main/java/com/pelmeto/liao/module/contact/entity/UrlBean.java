/*
 * Holds just the one url String, readable only through its getter.
 */
package com.pelmeto.liao.module.contact.entity;

/**
 * Reply of the Excel export requests: the address of the exported file.
 */
public class UrlBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
