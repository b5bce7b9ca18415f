/*
 * View contract, extending IBaseView, that receives a comment bean and a list of WeiboComment. It
 * also takes three callbacks that carry an int id once an action on an article or comment
 * completes.
 */
package com.pelmeto.liao.module.cldaxue.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCoursePinglunBean;
import com.pelmeto.liao.module.cldaxue.entity.WeiboComment;

import java.util.ArrayList;

public interface IPinglunView extends IBaseView {
    void bindAllPlinglun(CailiaoDaxueCoursePinglunBean bean);
    void getForumPinglun(ArrayList<WeiboComment> commentList);
    void dianzan(int article_id);
    void deletePinglun(int pinglun_id);
    void submitPinglun(int pinglun_id);
}
