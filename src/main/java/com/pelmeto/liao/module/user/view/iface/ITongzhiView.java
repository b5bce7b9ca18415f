/*
 * Extends IBaseView with a callback receiving an ArrayList of GroupMessage, and a clearMessageList
 * callback taking a String with the same signature IShenqingView declares.
 */
package com.pelmeto.liao.module.user.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.user.entity.GroupMessage;

import java.util.ArrayList;

/**
 * @desc : 通知
 */

public interface ITongzhiView extends IBaseView {

    void bindMessageList(ArrayList<GroupMessage> mGroupMessageList);

    void clearMessageList(String msg);

}
