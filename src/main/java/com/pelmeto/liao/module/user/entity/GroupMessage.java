/*
 * Holds one group notice or application row and has no setters, so its values stay as built.
 * status only has meaning for applications, and jumpDic carries the tap target as the library's
 * BannerBean type.
 */
package com.pelmeto.liao.module.user.entity;

import cn.bramemex.mvp.rx.entity.BannerBean;

/**
 * One group notice or application. jumpDic is where a tap leads (RouterUtil).
 */
public class GroupMessage {
    private int id;
    private String title;
    private String content;
    private String img_url;
    private String add_time_show;
    private int status;//an application: 2 = awaiting a decision, 1 = approved, other = refused
    /**
     * The same BannerBean type the library uses for banners, so the tap target has that shape.
     */
    private BannerBean jumpDic;

    public int getId() {
        return id;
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

    public String getAdd_time_show() {
        return add_time_show;
    }

    public int getStatus() {
        return status;
    }

    public BannerBean getJumpDic() {
        return jumpDic;
    }
}
