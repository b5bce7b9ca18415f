/*
 * Holds a whole offer; being Serializable, it can be put into an Intent as an extra. type is the
 * int code and type_str its text, and both are carried without being checked against each other.
 */
package com.pelmeto.liao.module.demandsquare.bean;

import java.io.Serializable;

/**
 * A supply offer in full, handed to the write screen in the Intent to be edited; img_url is a
 * comma-separated list of pictures.
 */
public class GongyingDetailBean implements Serializable {
    private int id;
    private int type;
    private String type_str;
    private String title;
    private String content;
    /**
     * Split on commas to get the pictures: "a.jpg,b.jpg" gives two entries, while an empty string
     * still gives one empty entry.
     */
    private String img_url;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getType_str() {
        return type_str;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg_url() {
        return img_url;
    }
}
