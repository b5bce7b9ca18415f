/*
 * Loads the professor list for a view that implements IProfessorView, passing the caller's request
 * map unchanged to CmfApi.getProfessorList. Unlike the other presenters here, it also calls the
 * bind method on failure.
 */
package com.pelmeto.liao.module.cmf.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.cmf.entity.ProfessorBean;
import com.pelmeto.liao.module.cmf.modle.CmfApi;
import com.pelmeto.liao.module.cmf.view.iface.IProfessorView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfessorPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public ProfessorPresenter(IBaseView view, LifecycleProvider activity) {
        super(view, activity);
    }


    /**
     * Loading is shown first and closed in both callbacks, as long as getView() is not null.
     */
    public void getProfessorList(HashMap<String, Object> request) {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(CmfApi.class).getProfessorList(request), getActivity(), new HttpRxCallback<ArrayList<ProfessorBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<ProfessorBean>> data) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IProfessorView) getView()).bindProfessorList(data.getData());
                }

            }

            // After the toast, bindProfessorList is called with null, so on failure the view gets
            // a null list instead of no call at all and must accept null.
            @Override
            public void onError(int code, String errorMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errorMessage);
                    ((IProfessorView) getView()).bindProfessorList(null);
                }
            }
        });
    }
}
