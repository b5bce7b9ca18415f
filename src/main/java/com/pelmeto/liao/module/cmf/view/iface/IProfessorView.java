/*
 * View contract through which a presenter delivers each loaded page of ProfessorBean rows to the
 * screen.
 */
package com.pelmeto.liao.module.cmf.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.cmf.entity.ProfessorBean;

import java.util.ArrayList;

public interface IProfessorView extends IBaseView{

    void bindProfessorList(ArrayList<ProfessorBean> professorBeans);
}
