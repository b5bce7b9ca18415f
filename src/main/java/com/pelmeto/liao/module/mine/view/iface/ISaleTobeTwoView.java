/*
 * Extends IBaseView with callbacks that pass a FileBean, CardBean details and an EnterpriseBean,
 * plus two no-argument signals for a user-info update and for enterprise creation.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.CardBean;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;

/**
 * 成为代表第二话--View
 */
public interface ISaleTobeTwoView extends IBaseView{

    void notifyNameCard(FileBean path);

    void notifyCardMessage(CardBean cardBean);

    void joinEnterprise(EnterpriseBean enterpriseBean);

    void upDateUserInfoSuccess();

    void createEnterprise();
}
