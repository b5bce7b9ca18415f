/*
 * Holds a banner list under one object; the list is stored as given, not copied.
 */
package com.pelmeto.liao.base;

import cn.bramemex.mvp.rx.entity.BannerBean;

import java.util.List;

/**
 * Wraps a banner list so that a whole banner row is one item of an adapter.
 */
public class BannerContainerBean {
    private List<BannerBean> bannerBeans;

    public BannerContainerBean(List<BannerBean> bannerBeans) {
        this.bannerBeans = bannerBeans;
    }

    public List<BannerBean> getBannerBeans() {
        return bannerBeans;
    }
}
