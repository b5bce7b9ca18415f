/*
 * Extends IBaseView with one method that passes a VipGradeMessageBean to the implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.mine.entity.VipGradeMessageBean;

public interface IVipGradeView extends IBaseView{

    void bindVipGradeInfo(VipGradeMessageBean vipGradeMessageBean);
}
