/*
 * View contract, extending IBaseView, with four void callbacks. Two take lists of course entries,
 * one takes a list of Shangjinger, and one takes a course share bean, so each kind of data can be
 * bound separately.
 */
package com.pelmeto.liao.module.cldaxue.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCourseShareBean;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomePageDataBean;
import com.pelmeto.liao.module.meeting.entity.Shangjinger;

import java.util.ArrayList;

public interface IMyCourseView extends IBaseView {
    void bindMyHotCourse(ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> tuijianCourses);
    void bindMyBuyCourse(ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> tuijianCourses);
    void bindMeetingShangjin(ArrayList<Shangjinger> shangjingerList);
    void bindMyShangjinInfo(CailiaoDaxueCourseShareBean bean);
}
