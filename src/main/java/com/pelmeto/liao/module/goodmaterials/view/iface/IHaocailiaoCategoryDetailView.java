/*
 * View contract extending IBaseView whose single callback hands the screen one GoodCaiLiao object
 * to bind.
 */
package com.pelmeto.liao.module.goodmaterials.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.goodmaterials.entity.GoodCaiLiao;

public interface IHaocailiaoCategoryDetailView  extends IBaseView{
     void getHaocailiaoCategoryDetail(GoodCaiLiao goodCaiLiao);
}
