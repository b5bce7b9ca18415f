/*
 * Serves the settings screen with two requests through CommonApi: an app version check and a
 * customer-service contact lookup. Both follow the same sequence. Each shows the loading indicator
 * and queues the call with HttpRxServer.addRequest. It then closes the indicator and either binds
 * the data to ISettingView or toasts the error message.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.clg.entity.KefuBean;
import com.pelmeto.liao.module.common.entity.AppMessageBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.mine.view.iface.ISettingView;
import com.trello.rxlifecycle3.LifecycleProvider;

public class SettingPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public SettingPresenter(IBaseView view, LifecycleProvider lifecycle) {
        super(view, lifecycle);
    }

    /**
     * showDialog is not sent to the server. It is held by the callback and passed through to
     * showAppMessage, so the caller's choice travels with the result.
     */
    public void getAppVersion(String version,boolean showDialog) {
        if (getView() != null) getView().showLoading();
        CommonApi api= RetrofitFactory.create(CommonApi.class);
        HttpRxServer.addRequest(api.getAppVersion(version), getActivity(), new HttpRxCallback<AppMessageBean>(mContext) {
            @Override
            public void onReqSuccess(Response<AppMessageBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ISettingView)getView()).showAppMessage(response.getData(),showDialog);
                }
            }

            @Override
            public void onError(int errno, String errMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errMessage);
                }
            }
        });
    }

    /**
     * The type is sent to getTel unchanged, and the resulting KefuBean is bound with bindTel, so
     * the view must implement ISettingView.
     */
    public void getKefuTel(int type) {
        if (getView() != null) getView().showLoading();
        CommonApi api= RetrofitFactory.create(CommonApi.class);
        HttpRxServer.addRequest(api.getTel(type), getActivity(), new HttpRxCallback<KefuBean>(mContext) {
            @Override
            public void onReqSuccess(Response<KefuBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ISettingView)getView()).bindTel(response.getData());
                }
            }

            @Override
            public void onError(int errno, String errMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errMessage);
                }
            }
        });
    }
}
