/*
 * Extends IBaseView with callbacks for a CardBean, for FileBean attachments (avatar and name card
 * share one signature), for a String message and for a UserInfoBean.
 */
package com.pelmeto.liao.module.user.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.CardBean;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.user.entity.UserInfoBean;

public interface IUserInfoView extends IBaseView{

    public void notifyCardMessage(CardBean mCardBean);//保存所有的Card信息

    public void notifyAvatar(FileBean attachment);//保存头像
    public void notifyNameCard(FileBean attachment);//保存名片

    public void wanshanUserInfo(String msg);//完善用户信息

    public void bindUserInfo(UserInfoBean mUserInfoBean);//绑定数据到view

}
