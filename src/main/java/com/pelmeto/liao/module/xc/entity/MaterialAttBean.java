/*
 * Read-only material row. Every attribute, number included, is kept as a String, so values are
 * shown as text with no parsing or units handled here.
 */
package com.pelmeto.liao.module.xc.entity;

/**
 * One material of a part with its attributes.
 */
public class MaterialAttBean {
    private int id;
    private String category;
    private String field;
    private String number;
    private String craft;
    private String surface;

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getField() {
        return field;
    }

    public String getNumber() {
        return number;
    }

    public String getCraft() {
        return craft;
    }

    public String getSurface() {
        return surface;
    }
}
