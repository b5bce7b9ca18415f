/*
 * Loads two pieces of data for a Cmf view that implements ICmfView: an introduction text and a
 * news list. Both methods show loading, queue the call with HttpRxServer, and on reply close
 * loading and bind the data or toast the error message. Nothing is cached between calls.
 */
package com.pelmeto.liao.module.cmf.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.module.clg.entity.TipBean;
import com.pelmeto.liao.module.cmf.view.iface.ICmfView;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class CmfPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public CmfPresenter(IBaseView view, LifecycleProvider activity) {
        super(view, activity);
    }

    /**
     * Passes 3 to CommonApi.getIntroduce; CmfXueyuanPresenter passes 4 in an otherwise identical
     * method.
     */
    public void getIntroduce(){
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getIntroduce(3), getActivity(), new HttpRxCallback<TipBean>(mContext) {

            @Override
            public void onReqSuccess(Response<TipBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICmfView) getView()).bindIntroduce(response.getData());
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

    /**
     * Sends the caller's params unchanged to getNewsList. Only the list is bound, without the
     * response's total, unlike QushiPresenter.getQushiNews, which makes the same call but also
     * passes getTotal().
     */
    public void getQushiNews(HashMap<String,Object> params){
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getNewsList(params), getActivity(), new HttpRxCallback<ArrayList<NewBean>>(mContext) {

            @Override
            public void onReqSuccess(Response<ArrayList<NewBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICmfView) getView()).bindQushiList(response.getData());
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
