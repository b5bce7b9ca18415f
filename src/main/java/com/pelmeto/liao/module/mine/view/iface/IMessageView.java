/*
 * Extends IBaseView with one method that hands an ArrayList of MessageBean items to the
 * implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.mine.entity.MessageBean;

import java.util.ArrayList;

/**
 * 信息--View
 */
public interface IMessageView extends IBaseView{

    void bindMessageList(ArrayList<MessageBean> list);
}
