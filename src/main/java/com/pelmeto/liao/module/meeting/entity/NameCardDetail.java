/*
 * Serializable, read-only name card: an id, title, address, website, three social contact strings,
 * a personal introduction and an image address.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * A name card passed to FabuActivity (extra "nameCard") to prefill its form.
 */
public class NameCardDetail implements Serializable {
    private int id;
    private String title;
    private String dizhi;
    private String wangzhi;
    /**
     * weixin, qq and sina_weibo are plain Strings with no format checks here.
     */
    private String weixin;
    private String qq;
    private String sina_weibo;
    private String gerenjieshao;
    private String img_url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDizhi() {
        return dizhi;
    }

    public String getWangzhi() {
        return wangzhi;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getQq() {
        return qq;
    }

    public String getSina_weibo() {
        return sina_weibo;
    }

    public String getGerenjieshao() {
        return gerenjieshao;
    }

    public String getImg_url() {
        return img_url;
    }
}
