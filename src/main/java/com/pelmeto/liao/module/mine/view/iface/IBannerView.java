/*
 * Extends IBaseView with one method that hands an ArrayList of BannerBean items to the
 * implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.entity.BannerBean;

import java.util.ArrayList;

/**
 * 内页广告图--View
 */

public interface IBannerView extends IBaseView{

    void bindBanner(ArrayList<BannerBean> bannerBeanArrayList);
}
