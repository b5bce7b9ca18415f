/*
 * View contract that receives an introduction as a TipBean and a list of NewBean entries, each
 * through its own callback.
 */
package com.pelmeto.liao.module.cmf.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.module.clg.entity.TipBean;

import java.util.ArrayList;

public interface ICmfView extends IBaseView{

    void bindIntroduce(TipBean data);

    void bindQushiList(ArrayList<NewBean> list);
}
