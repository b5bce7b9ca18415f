/*
 * Holds a category with an int id, a title for its tab and an img_url; being Serializable, a list
 * of them can go into an Intent as an extra.
 */
package com.pelmeto.liao.module.goodmaterials.entity;

import java.io.Serializable;

/**
 * One category of a poll (one tab); the list is handed to the apply screen in the Intent.
 */
public class GoodCaiLiao implements Serializable {
    private int id;
    private String title;
    private String img_url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }
}
