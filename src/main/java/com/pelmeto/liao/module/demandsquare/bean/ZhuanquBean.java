/*
 * Holds one zone as a Serializable object; id and title have setters, so a caller can build a zone
 * from those two alone, while img_url can only be read.
 */
package com.pelmeto.liao.module.demandsquare.bean;

import java.io.Serializable;

/**
 * One special zone of the demand square; handed to the zone screen in the Intent.
 */
public class ZhuanquBean implements Serializable {
    private int id;
    private String title;
    private String img_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }
}
