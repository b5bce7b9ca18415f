/*
 * View contract extending IBaseView with three callbacks: one takes a FavourBean status, and the
 * other two each take an int care_id.
 */
package com.pelmeto.liao.module.goodmaterials.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.goodmaterials.entity.FavourBean;

public interface IHaocailiaoFavourView extends IBaseView {


    void bindFavourStatus(FavourBean favourBean);

    void addFocuse(int care_id);

    void removeFocuse(int care_id);
}
