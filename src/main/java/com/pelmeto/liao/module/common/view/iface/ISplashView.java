/*
 * Extends IBaseView with one callback, bindGuanggao, that receives a list of BannerBean items.
 */
package com.pelmeto.liao.module.common.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.entity.BannerBean;

import java.util.ArrayList;

public interface ISplashView extends IBaseView {
      void bindGuanggao(ArrayList<BannerBean> bannerBeans);
}
