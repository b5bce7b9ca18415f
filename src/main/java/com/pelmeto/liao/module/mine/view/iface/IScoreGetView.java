/*
 * Extends IBaseView with callbacks that carry sign-in info, task lists, point privileges, a
 * signing result and task categories given as SortItem entries.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.mine.entity.PointPrivilegeBean;
import com.pelmeto.liao.module.mine.entity.SignInfo;
import com.pelmeto.liao.module.mine.entity.SignedBean;
import com.pelmeto.liao.module.mine.entity.TaskBean;

import java.util.ArrayList;

/**
 * 获取积分--View
 */
public interface IScoreGetView extends IBaseView{

    void bindSignInfo(SignInfo signUserInfo);

    /**
     * The int position travels with the TaskBean list, and this interface sets no range for it.
     */
    void bindTaskList(int position, ArrayList<TaskBean> list);

    void bindPointPrivilegeList(ArrayList<PointPrivilegeBean> list);

    void signedSuccess(SignedBean mSignedBean);

    void bindTaskCategory(ArrayList<SortItem> sortGoodList);
}
