/*
 * Receives a TreeNodeBean list through the single bindTree callback, on top of IBaseView.
 */
package com.pelmeto.liao.module.xc.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.xc.entity.TreeNodeBean;

import java.util.ArrayList;

public interface ILingyuView extends IBaseView {
    void bindTree(ArrayList<TreeNodeBean> tree);
}
