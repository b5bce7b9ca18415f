/*
 * Extends IBaseView with two methods that take YuangongBean lists and two that take a plain Object
 * result, whose type is left to the implementer to handle.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.mine.entity.YuangongBean;

import java.util.ArrayList;

/**
 * 员工管理--View
 */
public interface IYuangongManageView extends IBaseView{

    void getCheckingMember(ArrayList<YuangongBean> result);
    void getYuangongList(ArrayList<YuangongBean> result);
    void removeYuangong(Object result);
    void checkMemberApply(Object result);
}
