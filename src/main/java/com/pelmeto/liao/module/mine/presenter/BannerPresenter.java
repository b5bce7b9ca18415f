/*
 * Loads banner lists for a screen. Each getBanner overload does the same steps: it shows the
 * view's loading indicator, queues a CommonApi.getBannerList request through HttpRxServer with the
 * presenter's activity, and handles the reply in an HttpRxCallback. On success the indicator
 * closes and the list goes to the view through IBannerView.bindBanner. On error the indicator
 * closes and the message is shown as a toast. Every view call is guarded by a null check on
 * getView(), so a reply that arrives while no view is present changes nothing.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class BannerPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public BannerPresenter(IBaseView view, LifecycleProvider provider) {
        super(view, provider);
    }

    /**
     * Queries by a single type string. The view given to the constructor must implement
     * IBannerView, or the cast in the success handler throws ClassCastException.
     */
    public void getBanner(String type) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getBannerList(type), getActivity(), new HttpRxCallback<ArrayList<BannerBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<BannerBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IBannerView) getView()).bindBanner(response.getData());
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
     * Follows the same flow as the String overload, but the whole map is passed to getBannerList
     * as the query, so the caller chooses every parameter.
     */
    public void getBanner(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getBannerList(params), getActivity(), new HttpRxCallback<ArrayList<BannerBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<BannerBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IBannerView) getView()).bindBanner(response.getData());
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
