/*
 * View contract extending IBaseView whose one callback receives an ArrayList of GoodTouPaio
 * entries for the screen to bind.
 */
package com.pelmeto.liao.module.goodmaterials.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.goodmaterials.entity.GoodTouPaio;

import java.util.ArrayList;

public interface IHaocailiaoListView  extends IBaseView{
     void bindHaocailiaoList(ArrayList<GoodTouPaio> goodTouPaioArrayList);
}
