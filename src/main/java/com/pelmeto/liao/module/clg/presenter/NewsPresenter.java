/*
 * Loads a list of news items for a view implementing INewsView. getNewList shows loading, sends
 * the caller's args to CommonApi.getNewsList through HttpRxServer.addRequest, and then either
 * binds the returned list or toasts the error, closing loading in both cases.
 */
package com.pelmeto.liao.module.clg.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.module.clg.view.iface.INewsView;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public NewsPresenter(IBaseView view, LifecycleProvider lifecycleProvider) {
        super(view, lifecycleProvider);
    }

    public void getNewList(HashMap<String,Object>args) {

        if(getView()!=null){
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getNewsList(args), getActivity(), new HttpRxCallback<ArrayList<NewBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<NewBean>> response) {
                // A null view means the screen went away during the request, so the result is
                // dropped; otherwise the view must implement INewsView or the cast throws.
                if (getView() != null) {
                    getView().closeLoading();
                    ((INewsView) getView()).bindNewsList(response.getData());
                }

            }

            // Only the message is shown; the code is ignored and bindNewsList is not called on
            // failure.
            @Override
            public void onError(int code, String msg) {
                if (getView() != null) {
                    getView().closeLoading();

                    getView().showToast(msg);
                }
            }
        });
    }
}
