/*
 * Extends IBaseView with a method that binds an ArrayList of MaterialBean items and a no-argument
 * callback for a finished deletion.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.MaterialBean;

import java.util.ArrayList;

/**
 * 我的收藏--View
 */
public interface IMineCMFView extends IBaseView{

    void bindCmfData(ArrayList<MaterialBean> list);

    void deleteCMFSuccess();
}
