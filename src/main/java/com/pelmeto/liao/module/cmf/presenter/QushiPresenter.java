/*
 * Loads one page of news for a view that implements IQushiView and passes it on together with the
 * total count the server reports. The request is sent unchanged, and on failure only the error
 * toast is shown.
 */
package com.pelmeto.liao.module.cmf.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.module.cmf.view.iface.IQushiView;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class QushiPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public QushiPresenter(IBaseView view, LifecycleProvider activity) {
        super(view, activity);
    }

    /**
     * Makes the same getNewsList call as CmfPresenter.getQushiNews. Here, though, bindNewsList
     * also receives response.getTotal(), so paging values in params give the view both a page and
     * the overall count.
     */
    public void getQushiNews(HashMap<String,Object> params){
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getNewsList(params), getActivity(), new HttpRxCallback<ArrayList<NewBean>>(mContext) {

            @Override
            public void onReqSuccess(Response<ArrayList<NewBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IQushiView) getView()).bindNewsList(response.getData(),response.getTotal());
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errorMessage);
                }
            }
        });
    }
}
