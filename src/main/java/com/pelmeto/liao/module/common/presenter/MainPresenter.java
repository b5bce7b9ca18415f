/*
 * Asks the server for app version information for one appKey and hands the returned AppMessageBean
 * to the view. It uses the same loading, request and callback pattern as the other presenters
 * built on BasePresenter.
 */
package com.pelmeto.liao.module.common.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.entity.AppMessageBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.common.view.iface.IMainView;
import com.trello.rxlifecycle3.LifecycleProvider;

public class MainPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public MainPresenter(IBaseView iBaseView, LifecycleProvider lifecycleProvider) {
        super(iBaseView, lifecycleProvider);
    }

    /**
     * The attached view must implement IMainView, since the result is cast to it without a check.
     * On error, only the server message is shown as a toast.
     */
    public void getAppVersion(String appKey){
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getAppVersion(appKey), getActivity(), new HttpRxCallback<AppMessageBean>(mContext) {
            @Override
            public void onReqSuccess(Response<AppMessageBean> response) {
                // The view may have detached while the request was pending, so loading is closed
                // and data delivered only while it is still attached.
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMainView)getView()).showAppMessage(response.getData());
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
