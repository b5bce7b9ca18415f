/*
 * Callbacks through which a presenter fills a home screen: three separate banner lists, a
 * RegisterBean, two EnterpriseBean lists, a MaterialBean list and a list of hot key strings. Each
 * of these arrives through its own method.
 */
package com.pelmeto.liao.module.home.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.entity.BannerBean;

import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.module.home.entity.RegisterBean;

import java.util.ArrayList;

public interface IHomeView extends IBaseView {

    void bindMoudleBanner(ArrayList<BannerBean> banners);

    void bindMoudleThreeBannerLeft(ArrayList<BannerBean> banners);

    void bindBottomBanner(ArrayList<BannerBean> banners);

    void bindRegister(RegisterBean registerBean);

    void bindZxEnterprise(ArrayList<EnterpriseBean> beans);

    void bindTjEnterprise(ArrayList<EnterpriseBean> beans);

    void bindTjMaterials(ArrayList<MaterialBean> beans);
    void bindHotKey(ArrayList<String> keys);
}
