/*
 * View contract extending IBaseView whose one callback receives an ArrayList of GoodCaiLiao
 * entries for the screen to bind.
 */
package com.pelmeto.liao.module.goodmaterials.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.goodmaterials.entity.GoodCaiLiao;

import java.util.ArrayList;

public interface IHaocailiaoCategoryView  extends IBaseView{
      void bindHaocailiaoCategory(ArrayList<GoodCaiLiao> goodCaiLiaoArrayList);
}
