/*
 * View contract, extending IBaseView, with three void callbacks. One receives the whole page data
 * bean, and the other two receive separate lists of course entries, one latest and one hot.
 */
package com.pelmeto.liao.module.cldaxue.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomePageDataBean;

import java.util.ArrayList;

public interface IHomepageView extends IBaseView {
    void getHomePageData(CailiaoDaxueHomePageDataBean pageDataBean);
    void getHomePageLatestCourse(ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> tuijianCourseList);
    void getHomePageHotCourse(ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> hotCourseList);
}
