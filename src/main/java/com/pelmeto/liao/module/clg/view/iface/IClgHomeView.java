/*
 * View contract for the home screen, built on the MVP base view. Each method receives the data for
 * one page section once it is loaded: banners come as BannerBean lists, news, enterprises and
 * materials come as their own bean lists, and the introduction comes as a single TipBean.
 */
package com.pelmeto.liao.module.clg.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.entity.BannerBean;

import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.module.clg.entity.TipBean;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.home.entity.MaterialBean;

import java.util.ArrayList;

public interface IClgHomeView extends IBaseView {
    void bindNewestList(ArrayList<NewBean> newestList);

    void bindTopBanner(ArrayList<BannerBean> bannerBeens);

    void bindIntroduce(TipBean tipBean);

    void bindKoubeiBanner(ArrayList<BannerBean> koubeiBannerList);

    void bindMoudleBanner(ArrayList<BannerBean> moudleBannerList);

    void bindChengjiuBanner(ArrayList<BannerBean> chengjiuBannerList);

    void bindTjEnterprise(ArrayList<EnterpriseBean> enterpriseBeans);

    /**
     * This takes the same BannerBean list type as the other banner methods, so the section a list
     * fills is decided only by which method the caller invokes.
     */
    void bindChengjiuBelowBanner(ArrayList<BannerBean> chengjiuBelowBannerList);

    void bindTjMaterials(ArrayList<MaterialBean> materialList);

    /**
     * Fills the Zx enterprise section, not the Tj one bound above.
     */
    void bindZxEnterprise(ArrayList<EnterpriseBean> zxEnterpriseBeanList);
}
