/*
 * Extends IBaseView with four independent bind callbacks for one screen: a list of VipBuyTypeBean,
 * a UserInfoBean, a VipTitleBean and a list of QuanyiBean. Nothing in the interface fixes the
 * order in which they arrive, so each can be handled on its own.
 */
package com.pelmeto.liao.module.common.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.QuanyiBean;
import com.pelmeto.liao.module.common.entity.VipTitleBean;
import com.pelmeto.liao.module.mine.entity.VipBuyTypeBean;
import com.pelmeto.liao.module.user.entity.UserInfoBean;

import java.util.ArrayList;

public interface IVipBuyDialogView extends IBaseView {
     void bindVipTypeList(ArrayList<VipBuyTypeBean> mVipTypeList);
     void bindUserInfo(UserInfoBean userInfoBean);
     void bindVipTitle(VipTitleBean vipTitleBean);
     void bindVipQuanyi(ArrayList<QuanyiBean> quanyiBeans);
}
