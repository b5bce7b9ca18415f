/*
 * Holds a list of BannerBean entries; the no-argument constructor starts it empty, while addBanner
 * recreates the list if a null one was set and skips null entries.
 */
package com.pelmeto.liao.module.meeting.entity;

import cn.bramemex.mvp.rx.entity.BannerBean;

import java.util.ArrayList;

public class AutoBannerBean {

    private ArrayList<BannerBean> banner;

    public AutoBannerBean() {
        banner = new ArrayList<BannerBean>();
    }

    /**
     * Keeps the given list itself, which may be null.
     */
    public AutoBannerBean(ArrayList<BannerBean> banner) {
        this.banner = banner;
    }

    public ArrayList<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<BannerBean> banner) {
        this.banner = banner;
    }

    public void addBanner(BannerBean bean) {
        if(banner==null){
            banner = new ArrayList<BannerBean>();
        }
        if(bean!=null){
            banner.add(bean);
        }
    }
}
