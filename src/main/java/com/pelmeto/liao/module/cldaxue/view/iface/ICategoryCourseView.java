/*
 * View contract, extending IBaseView, through which a presenter delivers a category bean and,
 * separately, a list of recommended course entries for display.
 */
package com.pelmeto.liao.module.cldaxue.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCategoryBean;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomePageDataBean;

import java.util.ArrayList;

public interface ICategoryCourseView extends IBaseView {
    void bindCategoryAds(CailiaoDaxueCategoryBean bean);
    void bindCategoryCourse(ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> tuijianCourses);
}
