/*
 * Single-callback view contract that receives a loaded list of NewBean news items.
 */
package com.pelmeto.liao.module.clg.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.clg.entity.NewBean;

import java.util.ArrayList;

public interface INewsView extends IBaseView {
    void bindNewsList(ArrayList<NewBean> newsList);
}
