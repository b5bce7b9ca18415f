/*
 * View contract, extending IBaseView, whose callbacks receive a kefu info bean, a course detail
 * bean and a plain result string.
 */
package com.pelmeto.liao.module.cldaxue.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCourseDetailBean;
import com.pelmeto.liao.module.cldaxue.entity.QiyehaoKefuBean;

public interface IXuanjiView extends IBaseView {
    void getKefuInfo(QiyehaoKefuBean kefuInfo);
    void getCourseDetail(CailiaoDaxueCourseDetailBean detailBean);
    void jiluUserBehavior(String result);
}
