/*
 * Loads the banner list for the splash screen and hands it to the view, without showing a loading
 * indicator. The request sends the fixed place value 4 to CommonApi.getBanner. On success the list
 * goes to ISplashView.bindGuanggao, and on any error that same method receives null, so the view
 * must treat null as having no banners.
 */
package com.pelmeto.liao.module.common.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.common.view.iface.ISplashView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class SplashPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public SplashPresenter(IBaseView view, LifecycleProvider activity) {
        super(view, activity);
    }

    public void getGuangao() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("place", 4);

        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getBanner(params),
                getActivity(),
                new HttpRxCallback<ArrayList<BannerBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<BannerBean>> bean) {
                        // The cast requires the view given to the constructor to implement
                        // ISplashView.
                        if (getView() != null) {
                            ((ISplashView) getView()).bindGuanggao(bean.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The error code and message are discarded, and null is the only failure
                        // signal the view receives.
                        if (getView() != null) {
                            ((ISplashView) getView()).bindGuanggao(null);
                        }
                    }
                });
    }
}
