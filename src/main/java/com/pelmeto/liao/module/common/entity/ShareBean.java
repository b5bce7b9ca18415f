/*
 * Holds a share payload with getters only; it is Serializable, so it can be put into an Intent as
 * an extra. Without setters, its values come only from deserialization or reflection.
 */
package com.pelmeto.liao.module.common.entity;

import java.io.Serializable;

/**
 * What is shared into the trend circle, or the share message of a meeting.
 */
public class ShareBean implements Serializable {
    /**
     * id and share_id are two separate ints, and both read 0 when the source data leaves them out.
     */
    private int id;
    private int type;//2 = image share
    private String title;
    private String zhaiyao;
    private String img;
    /**
     * localImage sits beside img as a second image String, and nothing in this class picks between
     * them.
     */
    private String localImage;
    private String msg;
    private int share_id;
    private String api_name;
    private String link_url;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public String getImg() {
        return img;
    }

    public String getLocalImage() {
        return localImage;
    }

    public String getMsg() {
        return msg;
    }

    public int getShare_id() {
        return share_id;
    }

    public String getApi_name() {
        return api_name;
    }

    public String getLink_url() {
        return link_url;
    }
}
