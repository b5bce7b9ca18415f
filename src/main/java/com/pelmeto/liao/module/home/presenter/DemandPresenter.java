/*
 * Fetches demand lists and submits jiedan requests for the attached view. Each method shows
 * loading, builds a CommonApi call through RetrofitFactory, and hands it to
 * HttpRxServer.addRequest together with the activity and an HttpRxCallback. The callback closes
 * loading and then either passes the result to the view as an IDemandView or shows the error
 * message as a toast. Every view access sits behind a null check, so a response that arrives when
 * no view is attached changes nothing.
 */
package com.pelmeto.liao.module.home.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.home.entity.DemandBean;
import com.pelmeto.liao.module.home.view.iface.IDemandView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class DemandPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public DemandPresenter(IBaseView view, LifecycleProvider provider) {
        super(view, provider);
    }

    /**
     * params is forwarded unchanged to getDemandList. On success the data list goes to
     * bindDemandList, so the attached view must implement IDemandView.
     */
    public void getDemandList(HashMap<String, Object> params){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getDemandList(params), getActivity(), new HttpRxCallback<ArrayList<DemandBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<DemandBean>> response) {
                // Loading is closed before binding, so the indicator stops on the success path
                // just as it does in onError.
                if (getView() != null) {
                    getView().closeLoading();
                    ((IDemandView)getView()).bindDemandList(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Follows the same flow as getDemandList, but the response body is typed Object and never
     * read. Success only triggers jiedanSuccess, and failure toasts the server message.
     */
    public void jiedan(HashMap<String, Object> params){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).jiedan(params), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IDemandView)getView()).jiedanSuccess();
                }
            }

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
