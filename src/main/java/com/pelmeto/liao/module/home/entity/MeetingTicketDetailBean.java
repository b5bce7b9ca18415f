/*
 * Data holder for a ticket detail payload: a title, a list of TicketBean entries in ds, an image
 * URL, an int flag, a share text and a BannerBean in jumpDic.
 */
package com.pelmeto.liao.module.home.entity;

import cn.bramemex.mvp.rx.entity.BannerBean;

import java.util.ArrayList;

public class MeetingTicketDetailBean {

    private String title;
    private ArrayList<TicketBean> ds;
    private String img_url;
    /**
     * An int, not a boolean; any value given to the setter is kept as is.
     */
    private int hasBaoming;
    /**
     * Unlike the other fields it is protected, so subclasses and classes in this package can read
     * it directly, not only through getShare_reduction.
     */
    protected String share_reduction;//分享返现
    private BannerBean jumpDic;

    public String getShare_reduction() {
        return share_reduction;
    }

    public void setShare_reduction(String share_reduction) {
        this.share_reduction = share_reduction;
    }

    public int getHasBaoming() {
        return hasBaoming;
    }

    public void setHasBaoming(int hasBaoming) {
        this.hasBaoming = hasBaoming;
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

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public ArrayList<TicketBean> getDs() {
        return ds;
    }

    public void setDs(ArrayList<TicketBean> ds) {
        this.ds = ds;
    }

    public BannerBean getJumpDic() {
        return jumpDic;
    }

    public void setJumpDic(BannerBean jumpDic) {
        this.jumpDic = jumpDic;
    }
}
