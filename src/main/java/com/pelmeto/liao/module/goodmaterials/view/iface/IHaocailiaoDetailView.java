/*
 * View contract extending IBaseView with one callback that receives a single HCDetail object.
 */
package com.pelmeto.liao.module.goodmaterials.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.goodmaterials.entity.HCDetail;

public interface IHaocailiaoDetailView  extends IBaseView{
     void getHaocailiaoDetail(HCDetail hcDetail);
}
