/*
 * View callbacks for a company list: one receives the fetched companies, the other reports a
 * successful quit.
 */
package com.pelmeto.liao.module.mine.view;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.mine.entity.CompanySelfBean;

import java.util.ArrayList;

public interface ICompanySelfView extends IBaseView {

    void bindCompanyList(ArrayList<CompanySelfBean> data);

    void quitCompanySuccess();
}
