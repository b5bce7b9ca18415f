/*
 * Extends IBaseView with callbacks that pass MarqueeView.MarqueeBean entries, a VipBuyTypeBean
 * list, a UserInfoBean, a VipTypeInfoBean and a no-argument exchange signal.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.mine.entity.VipBuyTypeBean;
import com.pelmeto.liao.module.mine.entity.VipTypeInfoBean;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.wiget.MarqueeView;

import java.util.ArrayList;

/**
 * vip开通界面--View
 */
public interface IVipBuyView extends IBaseView{

    void bindVipUserList(ArrayList<MarqueeView.MarqueeBean> marqueeBeans);

    /**
     * Has the same name and parameter type as IVipBuyToUserView's bindVipTypeList, so a class
     * implementing both interfaces needs only one such method.
     */
    void bindVipTypeList(ArrayList<VipBuyTypeBean> vipBuyTypeBeanList);

    void bindUserInfo(UserInfoBean userInfoBean);

    void bindVipPopInfo(VipTypeInfoBean vipTypeInfoBean);

    void exchangeVipSuccess();
}
